// Stand-in for Umeng share's CCUMSocialController (the SDK is not here): does nothing.
package com.umeng.social;

import android.app.Activity;
import android.content.Intent;

public class CCUMSocialController {
	public static void initSocialSDK(Activity activity, String descriptor) {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
