// Stand-in for cocos2d-x's Cocos2dxActivity (the engine is not here): shows a focused game view.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxGLSurfaceView gameView = new Cocos2dxGLSurfaceView(this);
		setContentView(gameView);
		gameView.requestFocus();
	}
}
