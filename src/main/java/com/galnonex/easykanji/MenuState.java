/*
 * Screen targets read by BaseFragment.handleState; None finishes the activity.
 */
package com.galnonex.easykanji;

enum MenuState {
    None, MainMenu, LevelSelect, QuizLevelSelect, Options, MemorySelect, ManageCustomList
}
