/*
 * Turns one level's XML resource into a list of KanjiCard objects. parseEntries walks the
 * pull-parser events. A "cardnumber" start tag begins a card, and each later start tag inside it
 * passes its attributes to assignKanjiField, which matches each name to a card field. The closing
 * "cardnumber" tag numbers the card and adds it to the list, and a closing "nivel" tag ends
 * parsing. The parser is closed and set to null afterwards, so each instance parses once.
 */
package com.galnonex.easykanji;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public class KanjiXmlReader implements LevelCatalog {

  protected XmlResourceParser parser;
  protected String levelName;
  /**
   * Count of finished cards, used as each card's index, so indexes run 0, 1, 2 in document order.
   */
  protected int entryCount;

  KanjiXmlReader(String name, XmlResourceParser p) {
    levelName = name;
    parser = p;
    entryCount = 0;
  }

  /**
   * Names match regardless of case, so "KANJI" and "kanji" both set kanji. Unknown names are only
   * logged and leave the card unchanged.
   */
  private void assignKanjiField(KanjiCard kanjiCard, String nodeName, String val) {

    if (nodeName.compareToIgnoreCase("kanji") == 0) {
      kanjiCard.kanji = val;
    }
    else if (nodeName.compareToIgnoreCase("onyomi") == 0) {
      kanjiCard.onyomi = val;
    }
    else if (nodeName.compareToIgnoreCase("kunyomi") == 0) {
      kanjiCard.kunyomi = val;
    }
    else if (nodeName.compareToIgnoreCase("ejemp1") == 0) {
      kanjiCard.example1 = val;
    }
    else if (nodeName.compareToIgnoreCase("ejemp2") == 0) {
      kanjiCard.example2 = val;
    }
    else if (nodeName.compareToIgnoreCase("ejemp3") == 0) {
      kanjiCard.example3 = val;
    }
    else if (nodeName.compareToIgnoreCase("ejemp1_hira") == 0) {
      kanjiCard.example1Hiragana = val;
    }
    else if (nodeName.compareToIgnoreCase("ejemp2_hira") == 0) {
      kanjiCard.example2Hiragana = val;
    }
    else if (nodeName.compareToIgnoreCase("ejemp3_hira") == 0) {
      kanjiCard.example3Hiragana = val;
    }
    else if (nodeName.compareToIgnoreCase("onyomi_tr") == 0) {
      kanjiCard.onyomiTranslit = val;
    }
    else if (nodeName.compareToIgnoreCase("kunyomi_tr") == 0) {
      kanjiCard.kunyomiTranslit = val;
    }
    else if (nodeName.compareToIgnoreCase("ejemp1_kana") == 0) {
      kanjiCard.example1Kana = val;
    }
    else if (nodeName.compareToIgnoreCase("ejemp2_kana") == 0) {
      kanjiCard.example2Kana = val;
    }
    else if (nodeName.compareToIgnoreCase("ejemp3_kana") == 0) {
      kanjiCard.example3Kana = val;
    } else {
      DebugLog.info("tag " + nodeName + " valio : " + val);
    }
  }

  /**
   * Any exception ends the loop but keeps the cards already added, so a broken file yields a
   * partial list instead of an exception.
   */
  public ArrayList parseEntries() {

    KanjiCard kanjiCard = null;
    ArrayList cardList = new ArrayList();

    try {
      boolean inEntry = false;
      parser.next();
      int eventType = parser.getEventType();

      while (eventType != XmlPullParser.END_DOCUMENT) {

        if (eventType == XmlPullParser.START_TAG) {
          // Inside a cardnumber element, each nested start tag's attributes
          // fill fields of the current card.
          if (inEntry) {
            // start tag for field in an entry
            // assign value indicated by attributes
            int numAttr = parser.getAttributeCount();
            // Attributes are read last to first, so when a tag repeats a field name the earliest
            // attribute's value is written last and wins.
            for (int i = numAttr - 1; i >= 0; --i) {
              assignKanjiField(kanjiCard, parser.getAttributeName(i), parser.getAttributeValue(i));
            }
          }
          else if (parser.getName().compareToIgnoreCase("cardnumber") == 0) {
            // start tag for card entry encountered
            // new entry, new fields
            kanjiCard =
                new KanjiCard(); // TODO? may not have all its fields set if some missing in
            // xml
            inEntry = true;
            try {
              // Only attribute 0 is read, whatever its name; a missing or non-numeric value sets
              // the number to -1.
              kanjiCard.cardNumber = Integer.parseInt(parser.getAttributeValue(0));
            } catch (Exception ex) {
              ex.printStackTrace();
              kanjiCard.cardNumber = -1;
            }
          }
        }
        // end tag encountered
        else if (eventType == XmlPullParser.END_TAG) {
          if (parser.getName().compareToIgnoreCase("cardnumber") == 0) {
            // at end of entry, fill in list
            kanjiCard.index = entryCount;
            ++entryCount;
            cardList.add(kanjiCard);
            inEntry = false;
          }
          // The first closing nivel tag stops parsing, so only cards before it are returned.
          if (parser.getName().compareToIgnoreCase("nivel") == 0) {
            break;
          }
        }
        // nextToken also reports text, comments and whitespace, which fall through since only
        // START_TAG and END_TAG are handled.
        eventType = parser.nextToken();
      } // while

    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Runs whether or not parsing threw.
    parser.close();
    parser = null;
    return cardList;
  }
}
