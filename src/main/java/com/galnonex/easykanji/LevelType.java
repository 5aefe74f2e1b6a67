/*
 * Kind of each spinner data entry: base level, custom list or mixed level.
 */
package com.galnonex.easykanji;

public enum LevelType {Base, Custom, Mixed};
