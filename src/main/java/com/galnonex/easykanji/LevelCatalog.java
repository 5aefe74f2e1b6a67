/*
 * Names six levels; the name at each position in levelNames2 goes with the XML resource at the
 * same position in levelResIds.
 */
package com.galnonex.easykanji;

public interface LevelCatalog {
  String[] levelNames2 = {"Hiragana", "Katakana", "Nivel 1", "Nivel 2", "Nivel 3", "Nivel 4"};

  int[] levelResIds = {
    R.xml.base_hi,
    R.xml.base_ka,
    R.xml.base_1,
    R.xml.base_2,
    R.xml.base_3,
    R.xml.base_4
  };
}
