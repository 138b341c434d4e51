// Stand-in for AnySDK's PluginWrapper (the SDK is not here): takes the calls and does nothing.
package com.anysdk.framework;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;

public class PluginWrapper {
	public static void init(Context context) {
	}

	public static void setGLSurfaceView(GLSurfaceView view) {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static void onDestroy() {
	}

	public static void onNewIntent(Intent intent) {
	}

	public static void onPause() {
	}

	public static void onRestart() {
	}

	public static void onResume() {
	}

	public static void onStop() {
	}
}
