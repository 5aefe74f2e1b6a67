/*
 * Seven gesture kinds: four slides, a button press, DONE and NONE.
 */
package com.galnonex.easykanji;

public enum Gesture {
    SLIDE_RIGTH, SLIDE_LEFT, SLIDE_UP, SLIDE_DOWN, PRESS_BUTTON, DONE, NONE
}
