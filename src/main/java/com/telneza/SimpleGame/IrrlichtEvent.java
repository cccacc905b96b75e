package com.telneza.SimpleGame;

/**
 * One touch event handed to the engine: the MotionEvent action and the position in view pixels.
 */
public class IrrlichtEvent {
	public int mAction;
	public float mX;
	public float mY;

	public IrrlichtEvent(int action, float x, float y) {
		mAction = action;
		mX = x;
		mY = y;
	}
}
