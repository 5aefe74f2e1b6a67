/*
 * Text view that carries a card index next to its text, so a click handler can find the card a
 * cell shows without parsing the text.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A card cell that keeps the index of the card it shows; root of layout custom_text_view.
 */
public class CustomDataTextView extends TextView {

	/**
	 * Stays 0 until setCardIndex is called, which is also the index of the first card.
	 */
	private int cardIndex;

	public CustomDataTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setCardIndex(int cardIndex) {
		this.cardIndex = cardIndex;
	}

	int getCardIndex() {
		return cardIndex;
	}
}
