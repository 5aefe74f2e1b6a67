/*
 * ViewFlipper that the layouts build through its two-argument constructor; its only change is a
 * guarded detach.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * ViewFlipper for the layouts. Some old Androids throw IllegalArgumentException from
 * onDetachedFromWindow (a receiver not registered); the flipping is stopped instead.
 */
public class FixedViewFlipper extends ViewFlipper {

	public FixedViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
			// Auto-flipping is stopped even though the base detach did not complete.
			stopFlipping();
		}
	}
}
