/*
 * Five directions: NONE plus the four movement directions.
 */
package com.galnonex.easykanji;

public enum Direction {
    NONE, LEFT, RIGHT, UP, DOWN
}
