/*
 * Mixed-list editor screen; it sets the menu state on creation and takes everything else from
 * MixedCustomFragment.
 */
package com.galnonex.easykanji;

import android.os.Bundle;

public class MixedCustomSelectorScreen extends MixedCustomFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The mixed-list editor opened from level select, so back returns there.
    setState(MenuState.LevelSelect);
  }
}
