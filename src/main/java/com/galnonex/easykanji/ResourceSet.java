/*
 * Six resource sets, in the same order as levelNames and baseResIds.
 */
package com.galnonex.easykanji;

public enum ResourceSet {
    HIRAGANA,
    KATAKANA,
    BASE_1, BASE_2, BASE_3, BASE_4
}
