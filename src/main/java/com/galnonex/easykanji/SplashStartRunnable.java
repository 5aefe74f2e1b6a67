/*
 * On the UI thread after loading, makes the splash clickable, records the start time and starts a
 * TimerHandler with message 0, unless the splash is already finishing.
 */
package com.galnonex.easykanji;

class SplashStartRunnable implements Runnable {
	final SplashLoadTask loader;

	SplashStartRunnable(SplashLoadTask aLoadTask) {
		loader = aLoadTask;
	}

	@Override
	public void run() {
		// Back during loading has finished the splash, so nothing is started.
		if (loader.splashActivity.isFinishing())
			return;
		loader.splashActivity.splashLayout.setOnClickListener(loader.splashActivity);
		loader.splashActivity.startTime = System.currentTimeMillis();
		loader.splashActivity.timerHandler = new TimerHandler(
				loader.splashActivity);
		loader.splashActivity.timerHandler.sendEmptyMessage(0);
	}
}
