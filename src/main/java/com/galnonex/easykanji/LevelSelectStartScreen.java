/*
 * Help page shown before level selection. On creation it sets the menu state to LevelSelect. When
 * the help finishes, it saves ShowHelp as false in KanjiAppPreference and pushes
 * KanjiPracticeFragment.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class LevelSelectStartScreen extends HelpPageFragment {

  @Override
  void onHelpFinished() {
    // update saved preferences
    SharedPreferences savedPrefs =
        mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = savedPrefs.edit();
    editor.putBoolean("ShowHelp", false);
    // commit writes synchronously, so the flag is stored before the next screen is pushed.
    editor.commit();

    pushFragment(new KanjiPracticeFragment());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setState(MenuState.LevelSelect);
  }
}
