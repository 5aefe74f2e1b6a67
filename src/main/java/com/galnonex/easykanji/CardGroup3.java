package com.galnonex.easykanji;

/**
 * Ordinal selects the viewIds row: GROUP_A is row 0, GROUP_B is row 1.
 */
enum CardGroup3 {
	
	GROUP_A,
	
	GROUP_B;	
}
