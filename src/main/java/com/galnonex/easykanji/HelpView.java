package com.galnonex.easykanji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the current help gesture with placeholder art: a dot sliding along a track in the
 * gesture's direction, or a pulsing ring for the button press.
 */
public class HelpView extends View {

	private static final long PERIOD_MS = 1500;
	private static final long FRAME_MS = 40;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Gesture state = Gesture.SLIDE_RIGTH;
	private float centerX, centerY, reach, radius;
	private long startTime;

	public HelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
	}

	void initAnimations(int width, int height) {
		centerX = width / 2f;
		centerY = height / 2f;
		reach = Math.min(width, height) / 4f;
		radius = reach / 5f;
		paint.setStrokeWidth(radius / 2);
		startTime = SystemClock.uptimeMillis();
	}

	/**
	 * Steps SLIDE_RIGTH, SLIDE_LEFT, SLIDE_UP, SLIDE_DOWN, PRESS_BUTTON, DONE in the enum's order,
	 * then NONE, where it stays so that DONE is returned only once.
	 */
	Gesture nextState() {
		if (state != Gesture.NONE) {
			state = Gesture.values()[state.ordinal() + 1];
		}
		startTime = SystemClock.uptimeMillis();
		invalidate();
		return state;
	}

	// The placeholder art is drawn, not decoded, so there is no bitmap to free.
	void recycleBitmaps() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float progress = (SystemClock.uptimeMillis() - startTime) % PERIOD_MS / (float) PERIOD_MS;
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
			paint.setStyle(Paint.Style.STROKE);
			paint.setAlpha((int) (255 * (1 - progress)));
			canvas.drawCircle(centerX, centerY, radius * (1 + 2 * progress), paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setAlpha(255);
			canvas.drawCircle(centerX, centerY, radius, paint);
			postInvalidateDelayed(FRAME_MS);
			return;
		default:
			return;
		}
		// A faint track from start to end, and the dot moving along it.
		paint.setAlpha(96);
		canvas.drawLine(centerX - dx * reach, centerY - dy * reach, centerX + dx * reach, centerY + dy * reach, paint);
		paint.setAlpha(255);
		float along = reach * (2 * progress - 1);
		canvas.drawCircle(centerX + dx * along, centerY + dy * along, radius, paint);
		postInvalidateDelayed(FRAME_MS);
	}
}
