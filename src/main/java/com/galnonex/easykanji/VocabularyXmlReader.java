/*
 * Collects KanjiOption entries for the one level whose "nivel" tag has a first attribute equal to
 * levelName, ignoring case. parseEntries skips everything until that level opens. It then builds
 * an option for each "cardnumber" element from the attributes of its nested tags, using
 * assignVocabField, and stops at the level's closing tag. Options are indexed in order, and the
 * parser is closed afterwards, so each instance parses once.
 */
package com.galnonex.easykanji;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public class VocabularyXmlReader implements LevelCatalog {

  protected XmlResourceParser parser;
  protected String levelName;
  protected int entryCount;

  VocabularyXmlReader(String name, XmlResourceParser p) {
    levelName = name;
    parser = p;
    entryCount = 0;
  }

  /**
   * Only mean and ejemp1 to ejemp3 are kept; other names, in any case, are logged and ignored.
   */
  private void assignVocabField(KanjiOption option, String nodeName, String val) {

    if (nodeName.compareToIgnoreCase("mean") == 0) {
      option.meaning = val;
    } else if (nodeName.compareToIgnoreCase("ejemp1") == 0) {
      option.example1 = val;
    } else if (nodeName.compareToIgnoreCase("ejemp2") == 0) {
      option.example2 = val;
    } else if (nodeName.compareToIgnoreCase("ejemp3") == 0) {
      option.example3 = val;
    } else {
      DebugLog.info("val : " + val);
    }
  }

  public ArrayList parseEntries() {

    KanjiOption option = null;
    ArrayList optionList = new ArrayList();

    try {
      boolean inLevel = false;
      boolean inEntry = false;
      parser.next();
      int eventType = parser.getEventType();

      while (eventType != XmlPullParser.END_DOCUMENT) {
        if (eventType == XmlPullParser.START_TAG) {

          if (inEntry) {
            int numAttr = parser.getAttributeCount();
            // Reading from the last attribute means the earliest attribute with a repeated name
            // wins.
            for (int i = numAttr - 1; i >= 0; --i) {
              assignVocabField(option, parser.getAttributeName(i), parser.getAttributeValue(i));
            }
          } else if (inLevel && parser.getName().compareToIgnoreCase("cardnumber") == 0) {
            // start tag for entry encountered
            // new entry, new fields
            inEntry = true;
            option = new KanjiOption();
            try {
              // Reads the first attribute whatever its name; a missing or non-numeric value gives
              // -1.
              option.cardNumber = Integer.parseInt(parser.getAttributeValue(0));
            } catch (Exception ex) {
              ex.printStackTrace();
              option.cardNumber = -1;
            }
          }
          // detect level
          else if ((parser.getName().compareToIgnoreCase("nivel") == 0)
              && (levelName.compareToIgnoreCase(parser.getAttributeValue(0)) == 0)) {
            // Only the level named by levelName sets this; start tags of other levels fall
            // through, so their cardnumber tags are skipped.
            inLevel = true;
          }

        } else if (eventType == XmlPullParser.END_TAG) {
          // Closing cardnumber tags outside the chosen level are ignored, so options from other
          // levels never enter the list.
          if (inLevel) {
            if (parser.getName().compareToIgnoreCase("cardnumber") == 0) {
              option.index = entryCount;
              ++entryCount;
              optionList.add(option);
              inEntry = false;
            }
          }
          // Closing tags of earlier levels do not stop parsing because inLevel is still false.
          // Example: with levels "Nivel 1" then "Nivel 2" and levelName "nivel 2", the Nivel 1
          // cards are skipped and the Nivel 2 cards get indexes from 0 until its end tag.
          if ((parser.getName().compareToIgnoreCase("nivel") == 0) && inLevel) {
            break;
          }
        }
        eventType = parser.nextToken();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Runs even after an exception, returning whatever options were collected.
    parser.close();
    parser = null;
    return optionList;
  }
}
