/*
 * A self-rescheduling handler that polls every 100 ms and calls onTick once more than 1000 ms have
 * passed since the last tick. Message 0 starts the polling loop and message 1 removes the pending
 * poll. Because lastTickTime starts at 0, the first poll ticks at once.
 */
package com.galnonex.easykanji;

import android.os.Handler;
import android.os.Message;

public class TimerHandler extends Handler {

    private TickListener tickListener;

    private void tickIfElapsed() {
        long now = System.currentTimeMillis();

        // Strictly greater than 1000, so with a 100 ms poll ticks land about 1.0 to 1.1 s apart;
        // for example, a tick at 5000 is followed by the first poll after 6000.
        if (now - lastTickTime > 1000L) {
            tickListener.onTick();
            lastTickTime = now;
        }
    }

    // 0 starts polling, 1 stops it, 2 is the repeating poll
    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 1:
            removeMessages(2);
            return;

        case 0:
            sendEmptyMessage(2);
            return;

        case 2:
            tickIfElapsed();
            // Each poll queues the next one, so the loop runs until message 1 removes it.
            sendEmptyMessageDelayed(2, 100L);
            break;
        }
    }

    public TimerHandler(TickListener tickListener) {
        this.tickListener = tickListener;
        lastTickTime = 0L;
    }

    private long lastTickTime;
}
