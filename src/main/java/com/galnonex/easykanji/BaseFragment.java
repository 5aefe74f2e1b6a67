/*
 * Base class for the app's screens, hosted by the activity that onCreate casts from getActivity()
 * and keeps in mainFragment. Navigation is state-driven: subclasses record a target with setState,
 * and handleState swaps in the matching screen or finishes the activity when the back key or
 * onBack fires. While resumed, the fragment registers itself with the host as the ScreenListener
 * and clears that on pause. Tip and progress dialogs are created lazily and kept per fragment, and
 * preferences go to the "KanjiAppPreference" store that DismissClickListener also writes.
 */
package com.galnonex.easykanji;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseFragment extends Fragment implements KanjiConstants,
        ScreenListener {

    /**
     * Puts f in the main container with the zoom_end animations and commits without adding to the
     * back stack, so going back depends on the state value, not on a fragment stack.
     */
    private void replaceFragment(Fragment f) {
        FragmentTransaction ft = mainFragment.getSupportFragmentManager()
                .beginTransaction();
        ft.setCustomAnimations(R.anim.zoom_end_out, R.anim.zoom_end_in);
        ft.replace(R.id.mainFragmentView, f);
        ft.commit();
    }

    /**
     * Picks the screen from state, which defaults to MainMenu. For example, after
     * setState(MenuState.LevelSelect) a back press shows a new LevelSelectFragment. MemorySelect
     * and ManageCustomList reach the default branch and change nothing.
     */
    protected void handleState() {
        DebugLog.info( "handleState " + state);

        switch (state) {
        case None:
            mainFragment.finish();
            break;
        case MainMenu:
            replaceFragment(new MainMenuFragment());
            break;
        case LevelSelect:
            replaceFragment(new LevelSelectFragment());
            break;
        case QuizLevelSelect:
            replaceFragment(new QuizSelectFragment());
            break;
        case Options:
            replaceFragment(new OptionsMenuFragment());
            break;
        default:
            break;
        }
    }

    /**
     * Same result as the back key in onKeyEvent, so both paths lead to the same screen.
     */
    @Override
    public void onBack() {
        handleState();
    }
    
    /**
     * commit() writes synchronously, so the index is stored before setBackground applies it.
     */
    void saveBackgroundIndex(int index) {
        SharedPreferences prefs = mainFragment.getSharedPreferences("KanjiAppPreference",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("BackgroundIndex", index);
        editor.commit();
        mainFragment.setBackground(index, true);
    }

    /**
     * The dialog is built once per fragment and then reused, so later calls show the first dialog
     * whatever arguments they pass. The preference is checked on every call.
     */
    protected void showTipDialog( int titleId, int resourceId,
            String preferenceName) {
        SharedPreferences prefs = mainFragment.getSharedPreferences("KanjiAppPreference",
                Context.MODE_PRIVATE);

        // The key defaults to true, so a tip shows until its key has been stored as false.
        if (!prefs.getBoolean(preferenceName, true)) {
            return;
        }

        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    mainFragment);
            builder.setCancelable(true);
            TextView text = new TextView(mainFragment);
            text.setText(resourceId);
            text.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            CheckBox cb = new CheckBox(mainFragment);
            cb.setText(R.string.custom_list_dismiss);
            cb.setChecked(false);
            cb.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            Button accept = new Button(mainFragment);
            accept.setText(R.string.accept);
            accept.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // The listener stores the inverse of the checkbox, so ticking it writes false and the
            // check above hides this tip from then on.
            accept.setOnClickListener( new DismissClickListener(this, preferenceName, cb) );
            LinearLayout layout = new LinearLayout(mainFragment);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(text);
            layout.addView(cb);
            layout.addView(accept);
            builder.setView(layout);
            alertDialog = builder.create();
        }
        alertDialog.show();
    }

    /**
     * Same as replaceFragment but with the zoom_in/zoom_out animations; no back-stack entry
     * either.
     */
    protected void pushFragment(Fragment f) {
        FragmentTransaction ft = mainFragment.getSupportFragmentManager()
                .beginTransaction();
        ft.setCustomAnimations(R.anim.zoom_in, R.anim.zoom_out);
        ft.replace(R.id.mainFragmentView, f);
        ft.commit();
    }
    

    void applyHelpTheme(View v) {
        v.setBackgroundResource(R.drawable.back_help);
        // The theme is set on the Application object, not on this fragment's activity.
        mainFragment.getApplication().setTheme(R.style.back_help);
    }
    
    /**
     * index picks both the bitmap and the theme from parallel 16-entry arrays; a value outside
     * 0..15 throws ArrayIndexOutOfBoundsException.
     */
    void applyBackground( View v, int index ) {
        v.setBackgroundResource(backgroundBitmaps[index]);
        mainFragment.getApplication().setTheme(backgroundThemes[index]);
    }

    
    
    /**
     * Only records the target; nothing changes on screen until handleState runs.
     */
    protected void setState(MenuState state) {
        this.state = state;
    }

    protected void addCustomItem(String label, String typeText, String labelText,
            Long typeValue) {
        mainFragment.addCustomItem(label, typeText, labelText, typeValue);
    }
    
    @Override
    public boolean onKeyEvent( int keyCode, KeyEvent event) {
        // Only back is consumed; other keys return false so they go
        // elsewhere.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleState();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * One dialog per fragment, reused across calls; -1 selects the default text, so
     * showProgress(-1) shows R.string.loading.
     */
    protected void showProgress(int resourceId) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mainFragment);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        if (resourceId != -1) {
            progressDialog.setMessage(getResources().getString(resourceId));
        } else {
            progressDialog.setMessage(getResources().getString(R.string.loading));
        }

        progressDialog.show();
    }

    /**
     * Only stores the flag; unlike saveBackgroundIndex, nothing is redrawn here.
     */
    void saveRandomBackground(boolean randomBackground) {
        SharedPreferences prefs = mainFragment.getSharedPreferences("KanjiAppPreference",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("RandomBackground", randomBackground);
        editor.commit();
    }
    
    @Override
    public void onCreate(Bundle savedInstance ) {
        super.onCreate(savedInstance);
        // Every helper that uses mainFragment needs this to have run first; hosting the fragment
        // in a different activity type fails here with ClassCastException.
        mainFragment = (MainFragment)getActivity();
        initialized = false;
    }
   
    @Override
    public void onResume() {
        super.onResume();
        // Makes this fragment the receiver of key and touch events; onPause clears it again.
        mainFragment.trackScreen(getClass().getName());
        mainFragment.setScreenListener(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        mainFragment.setScreenListener(null);
    }

    protected MainFragment mainFragment;

    /**
     * Default target, so a back press before any setState goes to the main menu.
     */
    MenuState state = MenuState.MainMenu;
    
    /**
     * Shared with DismissClickListener, which cancels it when Accept is pressed.
     */
    protected AlertDialog alertDialog;
    protected ProgressDialog progressDialog;
    
    /**
     * Reset to false on each onCreate.
     */
    protected boolean initialized = false;
}
