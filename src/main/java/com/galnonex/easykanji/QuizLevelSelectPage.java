package com.galnonex.easykanji;

import android.os.Bundle;

public class QuizLevelSelectPage extends CardSelectorFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Same screen id as QuizMixedSelectorScreen, but on the CardSelectorFragment base.
    setState(MenuState.QuizLevelSelect);
  }
}
