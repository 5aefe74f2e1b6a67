/*
 * A mixed custom card selector that marks itself with the quiz level-select menu state when
 * created.
 */
package com.galnonex.easykanji;

import android.os.Bundle;

public class QuizMixedSelectorScreen extends MixedCustomFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Same screen id as QuizLevelSelectPage, but on the MixedCustomFragment base.
    setState(MenuState.QuizLevelSelect);
  }
}
