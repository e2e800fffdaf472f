// Stand-in for the WiEngine 2D engine: the engine's view; it hands its size, touches and the back key to the Director and draws nothing.
package com.wiyun.engine.opengl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.Director;

/**
 * This is a plain View here, while WiEngine's view is a GLSurfaceView.
 */
public class WYGLSurfaceView extends View {
	public WYGLSurfaceView(Context context) {
		this(context, null);
	}

	public WYGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestFocus();
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Director.getInstance().surfaceDestroyed();
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Director.getInstance().surfaceChanged(w, h);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return Director.getInstance().onTouch(event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && Director.getInstance().onBackKey())
			return true;
		return super.onKeyDown(keyCode, event);
	}
}
