package org.solroto.cardgame.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 *  微信登陆验证回调页面
 */
public class WXEntryActivity extends WXCallbackActivity
{	
	
}
