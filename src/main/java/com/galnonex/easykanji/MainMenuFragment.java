/*
 * Builds the main menu view and wires six buttons to this fragment, whose onClick pushes the
 * matching screen. It may also offer a rate-the-app dialog, only when the launching intent's
 * extras carry ShowRateApp true and the saved NeverRate flag is false. rateDialog and
 * rateDialogShown are shared with the three rate listeners, which dismiss the dialog and clear the
 * flag. onPause cancels the dialog, and onResume shows it again while the flag is still set.
 */
package com.galnonex.easykanji;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * function: act on button presses, open the appropriate screen
 */

public class MainMenuFragment extends BaseFragment implements View.OnClickListener, ViewLifecycle {

  // main menu buttons
  private Button infoSupportButton;

  private Button startButton;
  private Button optionsButton;
  private Button promoButton;
  private Button quizButton;
  private Button usageButton;

  /**
   * Package-visible so the rate listeners can dismiss it.
   */
  Dialog rateDialog;
  /**
   * True from showRateDialog until a rate button clears it; onResume uses it to decide whether to
   * reopen the dialog.
   */
  boolean rateDialogShown = false;

  /**
   * Builds the layout in code: a centred message with 5-pixel padding, then the OK, Later and
   * Never buttons, each given this fragment.
   */
  private void showRateDialog() {

    rateDialogShown = true;
    rateDialog = new Dialog(mainFragment);
    rateDialog.setTitle(R.string.rate_app_title);

    LinearLayout ll = new LinearLayout(mainFragment);
    ll.setOrientation(LinearLayout.VERTICAL);

    TextView tv = new TextView(mainFragment);

    tv.setText(R.string.rate_app);

    tv.setPadding(5, 5, 5, 5);
    tv.setGravity(Gravity.CENTER);
    ll.addView(tv);

    Button b1 = new Button(mainFragment);
    Button b2;
    Button b3;
    b1.setText(R.string.rate_ok);
    b1.setOnClickListener(new RateOkClickListener(this));
    ll.addView(b1);

    b2 = new Button(mainFragment);
    b2.setText(R.string.rate_later);
    b2.setOnClickListener(new RateLaterClickListener(this));
    ll.addView(b2);

    b3 = new Button(mainFragment);
    b3.setText(R.string.rate_never);
    b3.setOnClickListener(new RateNeverClickListener(this));
    ll.addView(b3);

    rateDialog.setContentView(ll);
    rateDialog.show();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // createView, or inflate View object at the root
    // 'main' is defined in res/layout
    View view = inflater.inflate(R.layout.main, container, false);

    setState(MenuState.None);

    infoSupportButton = (Button) view.findViewById(R.id.ButtonInfoSupport);
    infoSupportButton.setOnClickListener(this);

    startButton = (Button) view.findViewById(R.id.ButtonMMStart);
    startButton.setOnClickListener(this);

    optionsButton = (Button) view.findViewById(R.id.ButtonOptions);
    optionsButton.setOnClickListener(this);

    quizButton = (Button) view.findViewById(R.id.buttonQuiz);
    quizButton.setOnClickListener(this);

    usageButton = (Button) view.findViewById(R.id.ButtonUsage);
    usageButton.setOnClickListener(this);

    promoButton = (Button) view.findViewById(R.id.ButtonPromo);
    promoButton.setOnClickListener(this);

    // Reset on each view build, so onResume reshows the dialog only if this build prompted again.
    rateDialogShown = false;
    // see if should ask to rate app
    if (mainFragment.getIntent() != null) {

      Bundle bundle = mainFragment.getIntent().getExtras();

      // if bundle exists and is enabled, activity requested user to rate the
      // app and it was never rated, so we show it
      if (bundle != null) {

        // getBoolean returns false when the key is absent.
        boolean askRate = bundle.getBoolean("ShowRateApp");
        SharedPreferences savedPrefs =
            mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);

        if (askRate && !savedPrefs.getBoolean("NeverRate", false)) {
          showRateDialog();
        }
        // Clearing the intent means a recreated view finds no extras and skips the prompt.
        mainFragment.setIntent(null); // consume input
      }
    }
    // isLocked reports this flag, which becomes true once the view is built.
    initialized = true;
    
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // restore dialog if it was shown
    if (rateDialog != null && rateDialogShown) {
      // onPause cancelled the dialog, so it is shown again here while no button has cleared
      // rateDialogShown.
      rateDialog.show();
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // cancel leaves rateDialogShown unchanged, so onResume can restore the dialog.
    if (rateDialog != null) {
      // dismiss dialog
      rateDialog.cancel();
    }
  }

  @Override
  public void onClick(View view) {
    // Buttons are compared by reference; a click from any other view does nothing.
    if (this.infoSupportButton == view) {
      pushFragment(new InfoSupportFragment());
    } else if (this.startButton == view) {
      pushFragment(new LevelSelectFragment());
    } else if (this.optionsButton == view) {
      pushFragment(new OptionsMenuFragment());
    } else if (this.quizButton == view) {
      pushFragment(new QuizSelectFragment());
    } else if (this.usageButton == view) {
      pushFragment(new UsageScreen());
    } else if (this.promoButton == view) {
      pushFragment(new PromoLinksFragment());
    }
  }

  @Override
  public boolean isLocked() {
    return initialized;    
  }
}
