package org.solroto.platform;

/**
 * Every method body is empty, so each AccessPlatform call forwarded here returns without doing
 * anything. Whether a method is static or an instance method decides how AccessPlatform has to
 * call it.
 */
public class PlatFormOperation {
	public static void PlatFormInit() {
	}
	
	public static void PlatformDestroy() {
	}

	public void PlatformLogout() {
	}
	
	public static void PlatformLogin() {		
	}
	
	public static void PlatformPay(int payindex) {
	}

	public static void PlatformSpecialCase(int index) {
	}

	public void PlatformExit() {
	}
	
	public void PlatformUserCenter() {	
	}

}
