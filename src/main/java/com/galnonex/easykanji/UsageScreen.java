/*
 * Help page for the main menu. On creation it sets the menu state to MainMenu. When the help
 * finishes, it saves ShowHelp as false in KanjiAppPreference and pushes a new MainMenuFragment.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class UsageScreen extends HelpPageFragment {

  @Override
  void onHelpFinished() {
    // update saved preferences
    SharedPreferences savedPrefs =
        mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = savedPrefs.edit();
    editor.putBoolean("ShowHelp", false);
    // commit writes synchronously before the main menu is pushed.
    editor.commit();

    pushFragment(new MainMenuFragment());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setState(MenuState.MainMenu);
  }
}
