// Stand-in for cocos2d-x's game view (the engine and its renderer are not here): a focusable GLSurfaceView.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView instance;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setFocusableInTouchMode(true);
		instance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}
}
