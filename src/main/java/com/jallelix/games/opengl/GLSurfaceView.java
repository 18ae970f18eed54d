package com.jallelix.games.opengl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The engine's surface view, inflated from {@code layout/main}. It adds nothing to Android's
 * GLSurfaceView: GLActivity uses only the inherited members.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView {

	public GLSurfaceView(Context context) {
		super(context);
	}

	/**
	 * This is the constructor layout inflation calls.
	 */
	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
