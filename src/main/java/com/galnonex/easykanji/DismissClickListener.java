/*
 * Handles the Accept button of the tip dialog. It stores the inverse of the checkbox under the
 * tip's preference key and then cancels the owner's dialog. A ticked box writes false, so
 * showTipDialog returns early for that key from then on.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

class DismissClickListener implements View.OnClickListener {
    DismissClickListener(BaseFragment fragment, String preferenceName, CheckBox cb) {
        this.owner = fragment;
        this.settingKey = preferenceName;
        this.checkBox = cb;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences prefs = owner.mainFragment.getSharedPreferences("KanjiAppPreference",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(settingKey, !checkBox.isChecked());
        editor.commit();
        // alertDialog is set before it is shown in showTipDialog, so it is non-null by the time
        // Accept can be clicked.
        owner.alertDialog.cancel();
    }
    
    final BaseFragment owner;
    private final String settingKey;
    private final CheckBox checkBox;
}
