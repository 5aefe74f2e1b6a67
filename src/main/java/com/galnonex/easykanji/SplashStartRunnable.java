package com.galnonex.easykanji;

/**
 * Runs on the UI thread after loading. Taps and the timer start only now.
 */
class SplashStartRunnable implements Runnable {
	final SplashLoadTask loader;

	SplashStartRunnable(SplashLoadTask aLoadTask) {
		loader = aLoadTask;
	}

	@Override
	public void run() {
		loader.splashActivity.splashLayout.setOnClickListener(loader.splashActivity);
		loader.splashActivity.startTime = System.currentTimeMillis();
		loader.splashActivity.timerHandler = new TimerHandler(
				loader.splashActivity);
		loader.splashActivity.timerHandler.sendEmptyMessage(0);
	}
}
