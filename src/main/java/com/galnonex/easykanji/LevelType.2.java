package com.galnonex.easykanji;

/**
 * Kind of each spinner entry. Spinner order is Base, then Custom, then Mixed.
 */
public enum LevelType {
	Base, Custom, Mixed;
}
