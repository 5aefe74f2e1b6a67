/*
 * Runnable that, when run, appends the given image button to owner.owner.imagesLayout.
 */
package com.galnonex.easykanji;

import android.widget.ImageButton;

class ViewAdder implements Runnable {
	final private ImageButton ibutton;
	final ImageButtonLoader owner;
	
	ViewAdder(ImageButtonLoader owner, ImageButton ibutton) {
		this.owner = owner;
		this.ibutton = ibutton;
	}
	
	@Override
	public void run() {
		owner.owner.imagesLayout.addView(ibutton);
	}
}
