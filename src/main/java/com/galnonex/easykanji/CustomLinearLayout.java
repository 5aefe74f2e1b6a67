/*
 * Horizontal strip that reports each of its size changes to a Scrollable, so the owner of the
 * surrounding scroll view can move to the end after a card is added or removed.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The strip of taken cards. Adding or removing a card changes its width, and the listener is then
 * told to scroll, so the newest card shows.
 */
public class CustomLinearLayout extends LinearLayout {

	/**
	 * Holds a single listener; setting a new one replaces the old.
	 */
	private Scrollable customListener;

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// null stops the notifications.
	void setCustomListener(Scrollable listener) {
		customListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The new size is already set here, so the listener measures the grown strip.
		if (customListener != null) {
			customListener.scrollToEnd();
		}
	}
}
