/*
 * Persists up to ten custom lists, each in a pair of tables: customlist<n> holds the name and
 * customids<n> holds (cardid, levelid) rows. Callers usually name a list by its position among
 * used slots, and findTableIndex turns that into a table number by scanning the name tables in
 * order. saveNote, saveCard and deleteCards take raw table numbers instead. findFreeIndex picks
 * the slot for a new list, and deleteLevel empties both tables of a slot.
 */
package com.galnonex.easykanji;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom lists stored over the ten slot tables. A slot counts as used when its customlist table
 * has a row. Call open() before any other method.
 */
public class MixedLevelsDataSource implements ViewLifecycle {

  /**
   * Null until open(); every query method dereferences it.
   */
  private SQLiteDatabase database;
  private MixedListDbHelper dbHelper;
  private String[] nameColumns = {"name"};
  /**
   * The column order fixes loadCards' reads: index 0 is cardid and index 1 is levelid.
   */
  private String[] cardColumns = {"cardid", "levelid"};

  public MixedLevelsDataSource(Context context) {
    dbHelper = new MixedListDbHelper(context);
    DebugLog.info("constructor CMDS");
  }

  // Loads the cards stored for the list at the given position
  protected List loadCards(int listIndex) {
    List cards = new ArrayList();

    // listIndex is a position among used slots, not a table number. A position with no slot
    // returns an empty list.
    int tableIndex = findTableIndex(listIndex);

    DebugLog.info("fixed index " + tableIndex);
    if (tableIndex == -1) {
      // Index was not found
      return cards;
    }

    String tableName = "customids" + tableIndex;
    // No ORDER BY is given, so the rows come back in whatever order SQLite returns them.
    Cursor cursor = database.query(tableName, cardColumns, null, null, null, null, null);

    // moveToFirst already places the cursor on row one, which is read here; moveToNext then walks
    // the remaining rows.
    if (cursor.moveToFirst()) {
      int kanjiIndex = cursor.getInt(0);
      int eLevelIndex = cursor.getInt(1);
      MixedQuizEntry entry = new MixedQuizEntry(kanjiIndex, eLevelIndex);
      cards.add(entry);
      DebugLog.info("kanjiIndex:" + kanjiIndex + " levelIndex:" + eLevelIndex);

      // iterate though all rows, adding each entry to returned list
      while (cursor.moveToNext()) {
        kanjiIndex = cursor.getInt(0);
        eLevelIndex = cursor.getInt(1);
        entry = new MixedQuizEntry(kanjiIndex, eLevelIndex);
        cards.add(entry);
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

  public void open() {
    // Goes through the helper, which creates the tables on first use.
    database = dbHelper.getWritableDatabase();
    DebugLog.info("CustomLevelsDataSource open");
  }

  /**
   * Here listIndex is used directly as the table number 0 to 9, while loadCards maps a position
   * through findTableIndex. insert returns -1 on failure, which is only logged.
   */
  protected void saveCard(int listIndex, int kanjiIndex, int eLevelIndex) {
    DebugLog.info("Table index " + listIndex + " kanjiIndex " + kanjiIndex);
    ContentValues values = new ContentValues();

    values.put("cardid", kanjiIndex);
    values.put("levelid", eLevelIndex);

    String tableName = "customids" + listIndex;
    // A failed insert leaves the list one card short without signalling the caller.
    long insertId = database.insert(tableName, null, values);
    if (insertId < 0) {
      DebugLog.error("error adding kanji index " + insertId);
    } else {
      DebugLog.info("saved kanji at index " + insertId);
    }
  }

  /**
   * Takes the same raw table number as saveCard. A second call adds another name row, and the
   * readers use only the first one.
   */
  protected void saveNote(String name, int listIndex) {
    ContentValues values = new ContentValues();

    values.put("name", name);

    String tableName = "customlist" + listIndex;
    long entryIdx = database.insert(tableName, null, values);
    if (entryIdx < 0) {
      DebugLog.error("error adding note " + entryIdx);
    } else {
      DebugLog.info("saved note at index " + entryIdx);
    }
  }

  public void close() {
    dbHelper.close();
  }

  /**
   * Takes a raw table number and empties only the card table; the name row stays, so the slot
   * still counts as used.
   */
  protected void deleteCards(int listIndex) {
    String tableName = "customids" + listIndex;
    database.delete(tableName, null, null);
  }

  /**
   * Returns the lowest slot whose name table is empty, or -1 when all ten are used.
   */
  protected int findFreeIndex() {
    // find an empty table, and return its position

    int freeIndex = -1;

    // Example: names in tables 0, 1 and 3 make this return 2.
    for (int i = 0; i < 10; ++i) {
      String tableName = "customlist" + i;
      Cursor cursor = database.query(tableName, nameColumns, null, null, null, null, null);

      if (cursor.moveToFirst()) {
        // have data for this table, advance to next
        cursor.close();
        continue;
      } else {
        // first table with size == 0, found position
        cursor.close();
        freeIndex = i;
        break;
      }
    }
    return freeIndex;
  }

  /**
   * Clearing both tables frees the slot for findFreeIndex and moves every later position down by
   * one.
   */
  protected void deleteLevel(int listIndex) {
    // table index
    int tableIndex = findTableIndex(listIndex);
    DebugLog.info("index found " + tableIndex);

    if (tableIndex == -1) {
      // Index was not found
      return;
    }

    // Example: with slots 0, 3 and 5 used, deleting position 1 empties table 3, and table 5 moves
    // from position 2 to position 1.
    String listTableName = "customlist" + tableIndex;
    database.delete(listTableName, null, null);

    String cardTableName = "customids" + tableIndex;
    database.delete(cardTableName, null, null);
  }

  /**
   * Returns "" when the position has no slot; otherwise returns the name in the first row.
   */
  protected String getNote(int listIndex) {
    String sText = "";
    String listTableName;

    // table index
    int tableIndex = findTableIndex(listIndex);
    DebugLog.info("index found " + tableIndex);

    if (tableIndex == -1) {
      // Index was not found
      return sText;
    }

    listTableName = "customlist" + tableIndex;
    Cursor cursor = database.query(listTableName, nameColumns, null, null, null, null, null);

    if (cursor.moveToFirst()) {
      // Only the first row is read; later rows from repeated saveNote calls are ignored.
      sText = cursor.getString(0);
      DebugLog.info(listTableName + " getTable [" + tableIndex + "] " + sText);
    }
    cursor.close();
    return sText;
  }

  /**
   * Returns one name per used slot in slot order, so an index into this list is the position
   * findTableIndex expects.
   */
  protected List getAllNotes() {

    List notes = new ArrayList();
    String listTableName;

    // iterate through all tables
    for (int tableIndex = 0; tableIndex < 10; ++tableIndex) {

      listTableName = "customlist" + tableIndex;
      Cursor cursor = database.query(listTableName, nameColumns, null, null, null, null, null);

      // What if there are more than one list tables without a
      // name?
      if (cursor.moveToFirst()) {
        DebugLog.info(
            listTableName + " add Table [" + tableIndex + "] " + cursor.getString(0));
        // Adds one name per table, even when a table holds several rows.
        notes.add(cursor.getString(0));
      }
      cursor.close();
    }
    return notes;
  }

  /**
   * Maps a position to the table number of the listIndex-th used slot. Example: slots 0 and 3
   * named, 1 and 2 empty. Position 0 gives 0, position 1 gives 3, position 2 gives -1.
   */
  protected int findTableIndex(int listIndex) {
    // just count full tables in a row
    // disregard any empty table
    int nonEmptyTableCount = 0;
    String listTableName;
    Cursor cursor;

    for (int tableIndex = 0; tableIndex < 10; ++tableIndex) {
      listTableName = "customlist" + tableIndex;
      cursor = database.query(listTableName, nameColumns, null, null, null, null, null);

      if (cursor.moveToFirst()) {
        // have data for this table
        if (listIndex == nonEmptyTableCount) {
          DebugLog.info("found at " + tableIndex);
          cursor.close();
          return tableIndex;
        } else {
          nonEmptyTableCount++;
          DebugLog.info(
              "data at "
                  + tableIndex
                  + " < "
                  + nonEmptyTableCount
                  + " searching "
                  + listIndex);
        }
      } else {
        DebugLog.info("nothing on table " + tableIndex);
      }
      cursor.close();
    }
    // Index was not found (table had 0 entries)
    DebugLog.warn("INDEX not found " + listIndex);
    return -1;
  }

  /**
   * Slots with no cards are skipped. Entries line up with getAllNotes only when every named slot
   * has cards and no unnamed slot has any.
   */
  protected List getCardCounts() {

    List counts = new ArrayList();
    String listTableName;
    int count;

    // iterate through all tables
    for (int tableIndex = 0; tableIndex < 10; ++tableIndex) {

      listTableName = "customids" + tableIndex;
      Cursor cursor = database.query(listTableName, cardColumns, null, null, null, null, null);

      // getCount counts every card row in the table, duplicates included.
      count = cursor.getCount();
      if (count > 0) {
        DebugLog.info("table " + tableIndex + " has " + count);
        counts.add(Integer.valueOf(count));
      }
      cursor.close();
    }
    return counts;
  }

  /**
   * Empties all twenty tables but keeps them; onUpgrade drops them instead.
   */
  protected void clearAll() {
    // delete database
    String tableName;
    // The fixed count of ten matches the slot range used by every other method here.
    for (int i = 0; i < 10; ++i) {
      tableName = "customids" + i;
      database.delete(tableName, null, null);
      tableName = "customlist" + i;
      database.delete(tableName, null, null);
    }
  }

} // class
