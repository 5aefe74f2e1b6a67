/*
 * Custom view for the help screen. The owner sizes it with initAnimations, then calls nextState
 * for each step of the tour; every call moves state on by one gesture and redraws, and onDraw
 * turns state into a single circle offset from the centre.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the current help gesture with placeholder art: one solid dot, placed off centre towards
 * the gesture's direction, or in the centre for the button press.
 */
public class HelpView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Gesture state = Gesture.SLIDE_RIGTH;
	/**
	 * All zero until initAnimations runs, so before that call the dot is drawn at the top-left
	 * corner with no size.
	 */
	private float centerX, centerY, reach, radius;

	public HelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
	}

	void initAnimations(int width, int height) {
		centerX = width / 2f;
		centerY = height / 2f;
		// Example: an 800 by 480 view gives a centre of 400, 240, a reach of 120 and a radius of
		// 24.
		reach = Math.min(width, height) / 4f;
		radius = reach / 5f;
	}

	/**
	 * Steps SLIDE_RIGTH, SLIDE_LEFT, SLIDE_UP, SLIDE_DOWN, PRESS_BUTTON, DONE in the enum's order,
	 * then NONE, where it stays so that DONE is returned only once.
	 */
	Gesture nextState() {
		if (state != Gesture.NONE) {
			// The step relies on the constant order of Gesture; NONE is never advanced, so once
			// reached it stays.
			state = Gesture.values()[state.ordinal() + 1];
		}
		invalidate();
		return state;
	}

	// The placeholder art is drawn, not decoded, so there is no bitmap to free.
	void recycleBitmaps() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float dx = 0, dy = 0;
		switch (state) {
		case SLIDE_RIGTH:
			dx = 1;
			break;
		case SLIDE_LEFT:
			dx = -1;
			break;
		case SLIDE_UP:
			dy = -1;
			break;
		case SLIDE_DOWN:
			dy = 1;
			break;
		case PRESS_BUTTON:
			break;
		// DONE and NONE draw nothing.
		default:
			return;
		}
		canvas.drawCircle(centerX + dx * reach, centerY + dy * reach, radius, paint);
	}
}
