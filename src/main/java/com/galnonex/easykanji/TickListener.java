/*
 * Callback that TimerHandler calls when more than a second has passed since the last tick.
 */
package com.galnonex.easykanji;

interface TickListener {

    void onTick();
}
