/*
 * Shows three language buttons. A tap saves the chosen language's ordinal under LangIndex, sets
 * the default locale and the resource configuration to the matching code, then goes back. isLocked
 * becomes true once onCreateView has run to its end.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Locale;

public class LanguageSelectFragment extends BaseFragment  implements View.OnClickListener, KanjiConstants {
	private Button englishButton, frenchButton, spanishButton;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.language_select, container, false);
		setState(MenuState.Options);
		englishButton = (Button) v.findViewById(R.id.buttonSelLangEn);
		englishButton.setOnClickListener(this);
		
		frenchButton = (Button) v.findViewById(R.id.buttonSelLangFr);
		frenchButton.setOnClickListener(this);
		
		spanishButton = (Button) v.findViewById(R.id.buttonSelLangSp);
		spanishButton.setOnClickListener(this);
		
		initialized = true;
		return v;
	}
	
	// OnClickListener
	@Override
	public void onClick(View v) {
		// NOT_SET stays when the clicked view is none of the three buttons, and then nothing is
		// saved or changed.
		Language lang = Language.NOT_SET;
		
		if(englishButton == v)
			lang = Language.EN;
		else if(frenchButton == v)
			lang = Language.FR;
		else if(spanishButton == v)
			lang = Language.SP;
		
		if(lang != Language.NOT_SET){
			SharedPreferences prefs = mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("LangIndex", lang.ordinal());
			edit.commit();
			
			// The enum ordinal indexes languageCodes, so that array must list codes in the same
			// order as the Language constants.
			Locale locale = new Locale(KanjiConstants.languageCodes[lang.ordinal()]);
			DebugLog.info("idioma " + KanjiConstants.languageCodes[lang.ordinal()]);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.setToDefaults();
			config.locale = locale;
			// Updating the base context's resources makes strings loaded after this point use the
			// new locale.
			mainFragment.getBaseContext().getResources().updateConfiguration(config,
					mainFragment.getBaseContext().getResources().getDisplayMetrics());
			onBack();
		}
	}

	@Override
	public boolean isLocked() {
		return initialized;
	}
}
