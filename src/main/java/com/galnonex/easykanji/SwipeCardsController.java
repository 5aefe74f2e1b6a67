/*
 * Turns touches on a card flipper into actions. Horizontal swipes page between cards and keep a
 * wrapping index. An upward swipe swaps in a note panel, and a downward swipe swaps in a drawing
 * panel. Both panels are detached in the constructor and replace the off-screen card when opened.
 * cancelDraw and cancelNote animate back, and the next ACTION_UP restores that card. While a panel
 * is open, handleTouch ignores every event.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

public class SwipeCardsController implements ViewLifecycle {
	/**
	 * The card detached to make room for the note or draw panel; handleTouch adds it back after a
	 * cancel.
	 */
	private View hiddenView;
	private int hiddenIndex;
	private boolean drawing;
	/**
	 * Set by cancelDraw so that the next ACTION_UP swaps drawLayout back out for hiddenView;
	 * pendingNote does the same for noteLayout.
	 */
	private boolean pendingDraw;
	private boolean noting;
	private boolean pendingNote;
	private int maxSwipes;
	private int swipeIndex;
	private FixedViewFlipper cardFlipper;
	private Animation slideLeftIn;
	private Animation slideLeftOut;
	private Animation slideRightIn;
	private Animation slideRightOut;
	private Animation pushTopIn;
	private Animation pushTopOut;
	private Animation pushBottomIn;
	private Animation pushBottomOut;
	private float downX;
	private float downY;
	private final RelativeLayout drawLayout;
	private final RelativeLayout noteLayout;
	/**
	 * Reset to NONE on every event handled while no panel is open; only horizontal swipes set
	 * another value.
	 */
	private Direction swipeDirection = Direction.NONE;
	private int swipeThresholdX;
	private int swipeThresholdY;

	SwipeCardsController(Context activityContext, View baseView,
			int aMaxSwipes, int aSwipeIndex, int screenWidth, int screenHeight) {
		cardFlipper = (FixedViewFlipper) baseView
				.findViewById(R.id.SwipeCardsFlipper);
		slideLeftIn = AnimationUtils.loadAnimation(activityContext,
				R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(activityContext,
				R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(activityContext,
				R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(activityContext,
				R.anim.slide_right_out);
		pushTopIn = AnimationUtils.loadAnimation(activityContext,
				R.anim.push_top_in);
		pushTopOut = AnimationUtils.loadAnimation(activityContext,
				R.anim.push_top_out);
		pushBottomIn = AnimationUtils.loadAnimation(activityContext,
				R.anim.push_bottom_in);
		pushBottomOut = AnimationUtils.loadAnimation(activityContext,
				R.anim.push_bottom_out);
		swipeDirection = Direction.NONE;
		maxSwipes = aMaxSwipes;
		// A swipe must move more than a fifth of the screen; e.g. a 1080 px width needs over 216
		// px.
		swipeThresholdX = screenWidth / 5;
		swipeThresholdY = screenHeight / 5;

		// A starting index above aMaxSwipes is ignored, leaving swipeIndex at 0.
		if (aSwipeIndex <= aMaxSwipes)
			swipeIndex = aSwipeIndex;

		downX = 0;
		downY = 0;
		drawLayout = (RelativeLayout) cardFlipper
				.findViewById(R.id.KanjiDraw);

		// Both panels are detached here and added only while open, so otherwise the flipper holds
		// just the card views.
		cardFlipper.removeView(drawLayout);

		drawing = false;
		pendingDraw = false;
		noteLayout = (RelativeLayout) cardFlipper
				.findViewById(R.id.NoteLayout);

		cardFlipper.removeView(noteLayout);

		noting = false;
		pendingNote = false;

		DebugLog.info("maxSwipes : " + maxSwipes + " mSwipeIndex : "
				+ swipeIndex);
	}

	public boolean isDrawing() {
		return drawing;
	}

	public boolean handleTouch(MotionEvent event) {
		boolean handled = false;

		if (!noting && !drawing) {
			swipeDirection = Direction.NONE;

			// Completes a cancel: the panel is swapped back for the saved card, and the same
			// ACTION_UP still runs the gesture checks below.
			if (pendingDraw && event.getAction() == MotionEvent.ACTION_UP) {
				cardFlipper.removeView(drawLayout);
				cardFlipper.addView(hiddenView);

				drawing = false;
				pendingDraw = false;

			} else if (pendingNote && event.getAction() == MotionEvent.ACTION_UP) {
				cardFlipper.removeView(noteLayout);
				cardFlipper.addView(hiddenView);

				noting = false;
				pendingNote = false;
			}

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = event.getX();
				downY = event.getY();
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Tested left, right, up, then down, so a diagonal move past both thresholds
				// counts as horizontal.
				if (downX - event.getX() > swipeThresholdX) {

					// A leftward swipe advances the index with wrap-around; e.g. maxSwipes 5 at
					// index 4 goes to 0.
					if (swipeIndex < maxSwipes - 1) {
						swipeIndex++;
					} else {
						swipeIndex = 0;
					}

					DebugLog.info("maxSwipes : " + maxSwipes
							+ " mSwipeIndex : " + swipeIndex);
					cardFlipper.setInAnimation(slideLeftIn);
					cardFlipper.setOutAnimation(slideLeftOut);
					cardFlipper.showPrevious();
					swipeDirection = Direction.RIGHT;
				} else if (event.getX() - downX > swipeThresholdX) {

					// A rightward swipe steps back, wrapping from 0 to maxSwipes - 1.
					if (swipeIndex > 0) {
						swipeIndex--;
					} else {
						swipeIndex = maxSwipes - 1;
					}

					DebugLog.info("maxSwipes : " + maxSwipes
							+ " mSwipeIndex : " + swipeIndex);
					cardFlipper.setInAnimation(slideRightIn);
					cardFlipper.setOutAnimation(slideRightOut);
					cardFlipper.showNext();
					swipeDirection = Direction.LEFT;
				} else if (downY - event.getY() > swipeThresholdY) {
					View currentView = cardFlipper.getCurrentView();
					hiddenIndex = cardFlipper.indexOfChild(currentView);

					// With two cards in the flipper, swapping 0 and 1 picks the card not on
					// screen; removing it leaves the added panel as the next child for showNext.
					if (hiddenIndex == 0)
						hiddenIndex = 1;
					else if (hiddenIndex == 1)
						hiddenIndex = 0;

					hiddenView = cardFlipper.getChildAt(hiddenIndex);

					DebugLog.info("Note Add has currentView "
							+ (currentView != null) + " " + hiddenIndex + " "
							+ (hiddenView != null) + " "
							+ cardFlipper.getChildCount());

					noting = true;

					cardFlipper.removeView(hiddenView);
					cardFlipper.addView(noteLayout);

					cardFlipper.setInAnimation(pushBottomIn);
					cardFlipper.setOutAnimation(pushBottomOut);
					cardFlipper.showNext();
				} else if (event.getY() - downY > swipeThresholdY) {
					View currentView = cardFlipper.getCurrentView();
					hiddenIndex = cardFlipper.indexOfChild(currentView);

					if (hiddenIndex == 0)
						hiddenIndex = 1;
					else if (hiddenIndex == 1)
						hiddenIndex = 0;

					hiddenView = cardFlipper.getChildAt(hiddenIndex);

					DebugLog.info("kanji draw has currentView "
							+ (currentView != null) + " " + hiddenIndex + " "
							+ (hiddenView != null) + " "
							+ cardFlipper.getChildCount());

					drawing = true;

					cardFlipper.removeView(hiddenView);
					cardFlipper.addView(drawLayout);

					cardFlipper.setInAnimation(pushTopIn);
					cardFlipper.setOutAnimation(pushTopOut);
					cardFlipper.showNext();
				}

				downY = 0f;
				downX = 0f;

				// Only horizontal swipes report true; vertical gestures open a panel but return
				// false.
				if (swipeDirection != Direction.NONE)
					handled = true;
			}
		}

		return handled;
	}

	public boolean isNoting() {
		return noting;
	}

	/**
	 * Animates back but leaves drawLayout attached; clearing drawing lets handleTouch run again,
	 * and pendingDraw makes its next ACTION_UP finish the swap.
	 */
	public void cancelDraw() {
		drawing = false;
		pendingDraw = true;

		cardFlipper.setInAnimation(pushBottomIn);
		cardFlipper.setOutAnimation(pushBottomOut);
		cardFlipper.showPrevious();
	}

	public void cancelNote() {
		noting = false;
		pendingNote = true;

		cardFlipper.setInAnimation(pushTopIn);
		cardFlipper.setOutAnimation(pushTopOut);
		cardFlipper.showPrevious();
	}

	public Direction getSwipeDirection() {
		return swipeDirection;
	}

	public int getSwipeIndex() {
		return swipeIndex;
	}

}
