package com.galnonex.easykanji;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Rate button: sets NeverRate, opens the store page and closes the dialog.
 */
class RateOkClickListener implements View.OnClickListener {

  final MainMenuFragment menu;

  RateOkClickListener(MainMenuFragment menu_) {
    menu = menu_;
  }

  @Override
  public void onClick(View v) {

    // Will use intents for both cases
    // Check for installed market app, then check for app
    // isntalled web api

    Intent intent;
    int failed;

    // Set never rating
    SharedPreferences savedPrefs =
        menu.mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = savedPrefs.edit();
    // Set before opening any link, so the prompt stays off even if both links fail.
    editor.putBoolean("NeverRate", true);
    editor.commit();

    // Try to go to market app
    failed = 1;
    try {
      intent = new Intent(Intent.ACTION_VIEW);
      // Tries the store app scheme first. Only ActivityNotFoundException leads to the browser
      // fallback.
      intent.setData(Uri.parse("market://details?id=com.galnonex.easykanji"));
      menu.startActivity(intent);
      failed = 0;
    } catch (ActivityNotFoundException e) {
      // Do nothing
    }
    if (failed != 0) {
      // Try web browser instead
      failed = 1;
      try {
        intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(
            Uri.parse(
                "https://play.google.com/store/apps/details?id=com.galnonex.easykanji"));
        menu.startActivity(intent);
        failed = 0;
      } catch (Exception e) {
        // Do nothing
      }
      // The toast shows only when both attempts fail.
      if (failed != 0) {
        // Report error
        Toast toast =
            Toast.makeText(
                menu.mainFragment.getApplicationContext(),
                R.string.error_link,
                Toast.LENGTH_SHORT);
        toast.show();
      }
    }

    menu.rateDialog.dismiss();
    menu.rateDialogShown = false;
  }
}
