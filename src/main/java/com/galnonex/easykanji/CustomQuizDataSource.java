/*
 * Stores a list of integer card ids in the one "quiztable" table that KanjiQuizDbHelper creates. A
 * caller must call open before saveCards, clearCards or loadCards, because those use the database
 * handle that open assigns; close releases it through the helper. saveCards appends one row per
 * id, and loadCards reads them back in query order. To replace a saved set, call clearCards and
 * then saveCards.
 */
package com.galnonex.easykanji;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CustomQuizDataSource implements ViewLifecycle {

  /**
   * Null until open runs.
   */
  private SQLiteDatabase database;
  private KanjiQuizDbHelper dbHelper;
  private String[] cardColumns = {"cardid"};

  public CustomQuizDataSource(Context context) {
    dbHelper = new KanjiQuizDbHelper(context);
    DebugLog.info("constructor CDS");
  }

  public void open() {
    database = dbHelper.getWritableDatabase();
    DebugLog.info("CustomQuizDS open");
  }

  /**
   * Each element must be an Integer, or the cast throws ClassCastException. An empty list returns
   * before the database is touched.
   */
  protected void saveCards(List cardList) {
    if (cardList.size() == 0) {
      return;
    }
    String tableName = "quiztable";

    // One ContentValues serves the whole loop; put overwrites "cardid" each pass, so each insert
    // writes one row.
    ContentValues values = new ContentValues();

    for (Object cardId : cardList) {
      values.put("cardid", ((Integer) cardId).intValue());
      long insertId = database.insert(tableName, null, values);
      // insert returns -1 on failure, which is only logged; the remaining ids are still inserted.
      if (insertId < 0) {
        DebugLog.error("error adding kanji index " + insertId);
      } else {
        DebugLog.info("saved kanji at index " + insertId);
      }
    }
  }

  public void close() {
    dbHelper.close();
  }

  protected void clearCards() {
    String tableName = "quiztable";
    database.delete(tableName, null, null);
  }

  /**
   * Returns the ids as Integers; an empty table gives an empty list.
   */
  protected List loadCards() {
    List cards = new ArrayList();
    int kanjiIndex;

    String tableName = "quiztable";
    Cursor cursor = database.query(tableName, cardColumns, null, null, null, null, null);

    if (cursor.moveToFirst()) {
      kanjiIndex = cursor.getInt(0);
      cards.add((Integer) kanjiIndex);
      DebugLog.info("kanjiIndex " + kanjiIndex);

      // iterate though all rows, adding each entry to returned list
      while (cursor.moveToNext()) {
        kanjiIndex = cursor.getInt(0);
        cards.add((Integer) kanjiIndex);
        DebugLog.info("kanjiIndex " + kanjiIndex);
      }
    } else {
      // Didn't have anything
      DebugLog.info("Table not found " + tableName);
    }
    // Make sure to close the cursor
    cursor.close();
    return cards;
  }
}
