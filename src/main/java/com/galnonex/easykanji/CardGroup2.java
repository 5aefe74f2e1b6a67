package com.galnonex.easykanji;

/*
 * class to help with swiping cards
 */
enum CardGroup2{
	/**
	 * The ordinal is the row index into groupFieldIds and groupInfoIds, so this order must match
	 * those rows.
	 */
	GROUP_A,
	GROUP_B;
}
