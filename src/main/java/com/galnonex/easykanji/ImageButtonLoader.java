/*
 * Runnable that the owner starts off the UI thread. It writes the owner's bitmaps and imageButtons
 * fields directly and hands each finished button to ViewAdder on the UI thread.
 */
package com.galnonex.easykanji;

import android.graphics.Bitmap;
import android.widget.ImageButton;

/**
 * Runs off the UI thread: decodes each background thumbnail, makes its button and posts a
 * ViewAdder to show it, so the buttons appear one by one in backgroundDrawables order.
 */
class ImageButtonLoader implements Runnable {
	final BackgroundSelectFragment owner;

	ImageButtonLoader(BackgroundSelectFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// A new array replaces any earlier one and is sized to backgroundDrawables, so index i is
		// background i.
		owner.bitmaps = new Bitmap[KanjiConstants.backgroundDrawables.length];
		for (int i = 0; i < owner.bitmaps.length; i++) {
			owner.bitmaps[i] = owner.decodeThumbnail(i);
			// Created on this worker thread, but attached to a layout only through the posted
			// ViewAdder.
			ImageButton button = new ImageButton(owner.mainFragment);
			button.setImageBitmap(owner.bitmaps[i]);
			button.setOnClickListener(owner);
			// A button's position in imageButtons is its background index.
			owner.imageButtons.add(button);
			owner.mainFragment.runOnUiThread(new ViewAdder(this, button));
		}
	}
}
