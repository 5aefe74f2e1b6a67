/*
 * Main activity hosting the app's fragments. onCreate shows the main menu fragment, finds the ads
 * fragment, and reads and applies the background and language preferences. The current screen
 * registers itself with setScreenListener, and back presses, key events and touches are forwarded
 * to it only while it reports isLocked. Analytics events and screen views go through the tracker
 * obtained in onStart, unless tracking was turned off for a specific device id.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import java.util.Locale;
import java.util.Random;

public class MainFragment extends FragmentActivity implements KanjiConstants{
			
	private ScreenListener screenListener;
	private AdsFragment adsFragment;
	private int backgroundIndex=0;
	private boolean randomBackground=false;
	
	/**
	 * Static, so once it is turned off it stays off for the rest of the process, across activity
	 * instances.
	 */
	private static boolean trackingEnabled=true;
	
	/**
	 * Null until onStart runs with tracking on; the tracking helpers check it, so calls made
	 * before then or with tracking off are dropped.
	 */
	private Tracker tracker=null;
	
	protected void setBackground(int bkgIndex, boolean isOptions)
	{
	      
		View rootLayout = findViewById(R.id.MainFragmentLayout); 
		DebugLog.info("style "+bkgIndex );
            	
		// A random background is chosen only outside the options screen, so the options screen
		// always shows the index it was given.
		if (randomBackground && !isOptions){
			Random rnd = new Random();
			// nextInt returns a value from 0 to length-1, so the random index always falls within
			// the array.
			int rndVal=rnd.nextInt(backgroundBitmaps.length);				
			if (rndVal < backgroundBitmaps.length)
				rootLayout.setBackgroundResource(backgroundBitmaps[rndVal]);
			else
				rootLayout.setBackgroundResource(backgroundBitmaps[bkgIndex]);
		}
		else
			rootLayout.setBackgroundResource(backgroundBitmaps[bkgIndex]);
	}
		
	protected void setScreenListener(ScreenListener listener){		
		screenListener=listener;
		// Each screen change also asks the ads fragment, when one exists, to refresh its ad.
		if (adsFragment!=null)
			adsFragment.refreshAd();
		
	}
	
	protected void addCustomItem(String category, String action, String label, Long value)
	{
		if (tracker!=null)
			tracker.sendEvent(category, action, label, value);
	}
	
	protected void trackScreen(String name)
	{
		if (tracker!=null){
			tracker.sendView(name);
		}
	}
	
	@Override 
	public void onBackPressed() {
		
		DebugLog.info("BACK PRESSED");
	
		// Without a locked listener the back press does nothing, because super.onBackPressed is
		// never called.
		if (screenListener!=null && screenListener.isLocked()){
			screenListener.onBack();
		}
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
				
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_fragment);
				
		FragmentManager fm = getSupportFragmentManager();
	    FragmentTransaction ft = fm.beginTransaction();	    
	    ft.replace(R.id.mainFragmentView, new MainMenuFragment());	    
	    ft.commit();	   
	    
	    adsFragment=(AdsFragment)fm.findFragmentById(R.id.adsFragment);
	   		
		SharedPreferences settings = getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
		randomBackground=settings.getBoolean("RandomBackground", false);		
		backgroundIndex=settings.getInt("BackgroundIndex", 0);
				
		String androidId = Settings.Secure.getString(this.getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		DebugLog.info("device id:"+androidId+" tracking");
		// A specific device id turns analytics off.
		if ("1428b050e78ac9cc".equals(androidId)){
			DebugLog.info("device id:"+androidId+" tracking disable");
			trackingEnabled=false;
		}
		
		int langIndex = settings.getInt("LangIndex", 0);		
		// LangIndex, default 0, selects from languageCodes, and the chosen locale is applied
		// process-wide through Locale.setDefault and the base context's resources.
		Locale locale = new Locale(languageCodes[langIndex]);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.setToDefaults();
		config.locale = locale;

		getBaseContext().getResources().updateConfiguration(config,
		getBaseContext().getResources().getDisplayMetrics());
		
		// Runs after setContentView so the root view can be found, and passes isOptions as false
		// so the random setting applies.
		setBackground(backgroundIndex, false);
	}
	
	
    
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	
		if (keyCode == KeyEvent.KEYCODE_BACK){ 			
			if (screenListener!=null && screenListener.isLocked())
	    		return screenListener.onKeyEvent(keyCode, event);        		       	   		 
		}

		// Any key other than a back press handled by a locked listener is reported as unhandled.
		return false;
    }
	
	@Override
	public void onStart() {
		super.onStart();
		if (trackingEnabled){			
			// The tracker is fetched only after activityStart and kept for later event calls.
			EasyTracker.getInstance().activityStart(this); 		 
			tracker = EasyTracker.getTracker();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (trackingEnabled){
			EasyTracker.getInstance().activityStop(this);
		}
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		if (screenListener!=null && screenListener.isLocked())
    		return screenListener.onTouchEvent(event);        		
    	else
    		return false;
    }		
}
