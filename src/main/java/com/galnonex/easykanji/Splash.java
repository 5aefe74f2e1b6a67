/*
 * Splash screen activity. onCreate shows the splash background and starts a SplashLoadTask thread.
 * The activity also acts as a tick listener, and once more than five seconds have passed since
 * startTime, or the user taps the splash, it opens the main activity and finishes. applyLanguage
 * picks a language index from the system locale on first run and applies it. Back finishes the
 * splash without opening the main screen.
 */
package com.galnonex.easykanji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Locale;

public class Splash extends Activity implements View.OnClickListener, KanjiConstants, TickListener{
		
	LinearLayout splashLayout;	
	long startTime;
	TimerHandler timerHandler=null;
	
	final void applyLanguage(){
		
		SharedPreferences settings = getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
		
		// -1 marks the first run; the matched index, or 0 when nothing matches, is then stored so
		// later runs skip the search.
		int langIndex = settings.getInt("LangIndex", -1);		
		DebugLog.info("lang index "+langIndex);
		
		if (langIndex<0){
			Locale locale=Locale.getDefault();	
			
			int counter=0;
			
			for (String lang : languageCodes){
				
				DebugLog.info("lang "+lang+" == "+locale.getLanguage());		
				
				if (locale.getLanguage().compareToIgnoreCase(lang)==0)
					break;
				
				counter++;
			}
			
			// counter equals the array length only when no code matched the system language.
			if (counter>=languageCodes.length)
				langIndex=0;
			else
				langIndex=counter;		
			
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("LangIndex", langIndex);
			// The default card selection string is also stored on first run.
			editor.putString("LevelCardIndex", cardLabelSummary);
			editor.commit();
		}		
				
		DebugLog.info("lang set "+languageCodes[langIndex]);
		
		Locale locale = new Locale(languageCodes[langIndex]);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.setToDefaults();
		config.locale = locale;

		getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());					
	}
	
	final private  void launchMainScreen()
	{
		// Message 1 is sent to the timer handler before leaving, on every exit path in this class.
		timerHandler.sendEmptyMessage(1);
		// Clearing the click listener keeps a second tap from launching the main screen again.
		splashLayout.setOnClickListener(null);
		
		Intent intent = new Intent(this, MainFragment.class);
		
		SharedPreferences settings = getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
		
		int launchCount = settings.getInt("LaunchCount", 0);
		boolean neverAsk = settings.getBoolean("NeverRate", false);
		launchCount++;
		
		boolean showRateDialog = true;
		
		// The rate prompt comes on every fifth launch unless the user chose never: a stored 4
		// becomes 5, the prompt is requested and 0 is stored, while stored values 0 to 3 give no
		// prompt.
		if (launchCount<5){
			showRateDialog = false;
		}else{
			if (neverAsk){
				showRateDialog = false;
			}
		}
		
		// the launch counter starts over once it reaches the threshold
		if (launchCount>=5){
			launchCount = 0;
		}
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("LaunchCount", launchCount);
		editor.commit();
				        	
        // The main activity receives the decision as the ShowRateApp extra.
        intent.putExtra("ShowRateApp", showRateDialog);			        
        startActivity(intent);
        // Must follow startActivity so the fade applies to this transition.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		this.finish();
	}
	
	@Override
	public void onTick(){
		if (System.currentTimeMillis()-startTime>5000){
			launchMainScreen();
		}
	}
	
	@Override 
	public void onBackPressed() {
		if (timerHandler!=null)
			timerHandler.sendEmptyMessage(1);
		finish();
		DebugLog.info("BACK PRESSED");
	}
	
	@Override
	public void onClick(View v) {
		
		if (v==splashLayout){
			// Taps do nothing until timerHandler has been set.
			if (timerHandler!=null){					
				launchMainScreen();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
        splashLayout=(LinearLayout)findViewById(R.id.LinearLayoutSplash);
        splashLayout.setBackgroundResource(R.drawable.back_bitmap_splash);
		Thread load = new Thread(new SplashLoadTask(this));
		load.start();
	}	
		
	public void onDestroy(){
		super.onDestroy();
		// Releases the splash drawable from the layout.
		splashLayout.setBackgroundResource(0);		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
		
		boolean handled=false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK){
			handled=true;
			if (timerHandler!=null)
				timerHandler.sendEmptyMessage(1);
			finish();
		}
						
		// Only back is reported as handled; other keys fall through.
		return handled;

	}
}
