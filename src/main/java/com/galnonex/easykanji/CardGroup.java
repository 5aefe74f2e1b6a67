/*
 * Names the two alternating card view sets; the ordinal selects a row of the view id tables.
 */
package com.galnonex.easykanji;

enum CardGroup {
	GROUP_A, GROUP_B
}
