// Stand-in for Umeng analytics' MobClickCppHelper (the SDK and its native library are not here): does nothing.
package com.umeng.mobclickcpp;

import android.content.Context;

public class MobClickCppHelper {
	public static void loadLibrary() {
	}

	public static void init(Context context) {
	}
}
