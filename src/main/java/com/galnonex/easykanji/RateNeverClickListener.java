/*
 * Handles the "never" button of the rate dialog. It stores NeverRate as true in
 * KanjiAppPreference, which stops MainMenuFragment from prompting again. It then dismisses the
 * dialog and clears its shown flag.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class RateNeverClickListener implements View.OnClickListener {

  final MainMenuFragment menu;

  RateNeverClickListener(MainMenuFragment menu_) {
    menu = menu_;
  }

  @Override
  public void onClick(View v) {
    // Set never rating
    SharedPreferences savedPrefs =
        menu.mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = savedPrefs.edit();
    editor.putBoolean("NeverRate", true);
    editor.commit();

    menu.rateDialog.dismiss();
    menu.rateDialogShown = false;
  }
}
