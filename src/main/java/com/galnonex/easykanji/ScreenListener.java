/*
 * Receives key, touch and back events; BaseFragment registers itself in onResume and clears itself
 * in onPause.
 */
package com.galnonex.easykanji;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface ScreenListener {
    boolean onKeyEvent(int keyCode, KeyEvent event);
    boolean onTouchEvent(MotionEvent event);
    boolean isLocked();
    void onBack();
}
