/*
 * Static facade over platform operations. Init, destroy, login, pay, special-case, exit and
 * user-center calls are forwarded to PlatFormOperation. The role, server and access-token setters
 * only store their arguments in public static fields that any class can read. Logout has no body,
 * and the native methods have no Java body.
 */
package org.solroto.platform;

import java.util.UUID;

// 项目接入SDK过程中修改此类
public class AccessPlatform {
    /**
     * 初始化
     */
	public static void PlatformInit() {
		PlatFormOperation.PlatFormInit();
	}

	/*
	 * 销毁
	 */
	public static void PlatformDestroy() {
		PlatFormOperation.PlatformDestroy();		
	}

	/**
	 * 注销
	 */
	public static void PlatformLogout() {
	}

	/**
	 * 填角色信息
	 * @param RoleId 角色ID
	 * @param RoleName 角色名称
	 */
	public static void PlatformSetRoleID(String RoleId, String RoleName) {
		// Both values sit in shared static fields with no locking, so the last call wins and
		// earlier values are lost.
		m_RoleID = RoleId;
		m_RoleName = RoleName;
	}
	
	/**
	 * 填服务器信息
	 * @param ServerId 服务器ID
	 * @param ServerName 服务器名称
	 */
	public static void PlatformSetServerID(String ServerId, String ServerName) {
		m_ServerID = ServerId;
		m_ServerName = ServerName;
	}
	
	/**
	 * 设置登录后的accesstoken	
	 * @param accesstoken 登录的access_token
	 */
	public static void PlatformSetAccessToken(String accesstoken) {
		m_accessToken = accesstoken;	
	}
	
	/**
	 * 登录
	 * @param account 平台帐号
	 * @param type 登录类型
	 */
	public static void PlatformLogin(String account, String type) {
		// The account and type arguments are not used; PlatformLogin takes no parameters.
		PlatFormOperation.PlatformLogin();
	}
	
	/**
	 * 
	 * @param payindex 支付宝，银联支付等
	 */
	public static void PlatformPay(int payindex) {
		PlatFormOperation.PlatformPay(payindex);
	}
	
	/**
	 * 
	 * @param index 充值，修改密码等
	 */
	public static void PlatformSpecialCase(int index) {
		PlatFormOperation.PlatformSpecialCase(index);
	}
	
	/*
	 * 退出
	 */
	public static void PlatformExit() {
		// Exit and user center are instance methods on PlatFormOperation, so each call builds a
		// fresh, stateless instance.
		new PlatFormOperation().PlatformExit();		
	}
	
	/*
	 * 个人中心
	 */
	public static void PlatformUserCenter() {
		new PlatFormOperation().PlatformUserCenter();	
	}
	
	/*
	 * 获取UUID码
	 */
	public static String getUUID() {
		// A random UUID string is 36 characters with dashes at indexes 8, 13, 18 and 23; the
		// substrings skip each dash, which leaves the 32 hex digits.
		String uuid = UUID.randomUUID().toString();
		return uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18) + uuid.substring(19, 23) + uuid.substring(24);
	}
	
	public native void nativeInitPlugins();
	public native void SetLoginType(String type);
    public native void SetAccountName(String name);
    public native void SetSid(String strSid);
    public native void PlatformLogout_CallBack();
    public native void PlatformLogin_CallBack(String szPlatFormUserID, int iResult);
    public native void PlatformPay_CallBack(String iOrder);
    public native void PlatformSpecificCallback(int iOption);
    public native void SetPayWayId(int payWayId);
    public native void SetNickName(String nickName);
    public native void SetPayPrice(float price);
    
	public static String m_ServerID;				//服务器ID
	public static String m_ServerName;				//服务器名称								
	public static String m_RoleID;					//角色ID	
	public static String m_RoleName;	
	public static String m_accessToken; 			//第三方平台登录时使用的accesstoken/sessionid等
	public static String login_name;  				//游戏内登录验证用的 帐号名
	public static String sid; 						//游戏内登录验证用的 session id
	public static String nick_name;
	
}
