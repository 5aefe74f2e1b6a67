/*
 * Runs the splash-time work: applies the language, loads all level data, then posts the start step
 * to the UI thread.
 */
package com.galnonex.easykanji;

class SplashLoadTask implements Runnable {

	final Splash splashActivity;

	SplashLoadTask(Splash aSplashActivity) {
		splashActivity = aSplashActivity;
	}

	@Override
	public void run() {
		splashActivity.applyLanguage();
		LevelRepository.getInstance().loadAll(splashActivity);

		splashActivity.runOnUiThread(new SplashStartRunnable(this));
	}

}
