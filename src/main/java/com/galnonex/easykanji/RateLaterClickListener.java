/*
 * Handles the "later" button of the rate dialog: it closes the dialog and clears the flag so
 * onResume does not reopen it, and saves nothing, so a later launch that requests a rating can
 * prompt again.
 */
package com.galnonex.easykanji;

import android.view.View;

class RateLaterClickListener implements View.OnClickListener {

  final MainMenuFragment menu;

  RateLaterClickListener(MainMenuFragment menu_) {
    menu = menu_;
  }

  @Override
  public void onClick(View v) {
    menu.rateDialog.dismiss();
    menu.rateDialogShown = false;
  }
}
