/*
 * Renders with GLES 2.0 through a static renderer that hands surface creation, resizing and each
 * frame to GL2JNILib's Init, Resize and Step. Touches are copied into an IrrlichtEvent on the UI
 * thread and queued, so GL2JNILib.onEvent runs on the GL thread, the same thread as Step.
 */
package com.telneza.SimpleGame;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.telneza.Jnilib.GL2JNILib;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's surface: the engine draws on the GL thread, and touch events are handed to it there.
 */
class GL2JNIView extends GLSurfaceView {

	public GL2JNIView(Context context) {
		super(context);
		// The client version has to be set before setRenderer, since GLSurfaceView rejects it
		// afterwards.
		setEGLContextClientVersion(2);
		setRenderer(new Renderer());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Action and position are read now because the MotionEvent may be recycled before the
		// queued runnable runs.
		final IrrlichtEvent irrEvent = new IrrlichtEvent(event.getAction(), event.getX(), event.getY());
		queueEvent(new Runnable() {
			public void run() {
				GL2JNILib.onEvent(irrEvent);
			}
		});
		// Returning true claims the gesture, so its move and up events keep arriving.
		return true;
	}

	private static class Renderer implements GLSurfaceView.Renderer {
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			GL2JNILib.Init();
		}

		public void onSurfaceChanged(GL10 gl, int width, int height) {
			GL2JNILib.Resize(width, height);
		}

		public void onDrawFrame(GL10 gl) {
			GL2JNILib.Step();
		}
	}
}
