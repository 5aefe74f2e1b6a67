/*
 * Lets a container scroll its content to the last card.
 */
package com.galnonex.easykanji;

/**
 * Told by CustomLinearLayout when its cards change.
 */
interface Scrollable {

	void scrollToEnd();
}
