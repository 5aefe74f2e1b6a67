/*
 * Stores up to ten user lists in SQLite, each as a pair of tables: customlistN holds the list's
 * name and parent level, customidsN holds its card indexes. Callers pass positions, which are
 * mapped to slots by scanning all ten slots in order, so a single lookup can run up to ten
 * queries. A new list takes a slot from findFreeListIndex, then addList and addKanjiIndex with
 * that slot; reading and deleting go by position. Every method shares the database handle that
 * open sets.
 */
package com.galnonex.easykanji;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom lists, each drawn from one built-in level, in the ten slot tables of kanjilist.db. A slot
 * is a table number 0 to 9; a position is the n-th used slot, a slot being used when its
 * customlist table has a row. Call open() before any other method.
 */
public class CustomLevelsDataSource implements ViewLifecycle {

  /**
   * Null until open is called; every query method goes through it.
   */
  private SQLiteDatabase database;
  private KanjiListDbHelper dbHelper;
  /**
   * The column order fixes the cursor indexes: 0 is name and 1 is parentid.
   */
  private String[] listColumns = {"name", "parentid"};
  private String[] cardColumns = {"cardid"};

  public CustomLevelsDataSource(Context context) {
    dbHelper = new KanjiListDbHelper(context);
  }

  public void open() {
    database = dbHelper.getWritableDatabase();
    DebugLog.info("CustomLevelsDataSource open");
  }

  public void close() {
    dbHelper.close();
  }

  // The cursor is on the slot's list row, or null when the slot is free.
  private Cursor queryList(int tableIndex) {
    // Reads the whole table with no filter; only the first row is ever used.
    Cursor cursor = database.query("customlist" + tableIndex, listColumns, null, null, null, null, null);
    if (cursor.moveToFirst()) {
      return cursor;
    }
    cursor.close();
    return null;
  }

  /**
   * Maps a position to its slot. Example: slots 0 and 3 used: position 1 gives 3, position 2
   * gives -1.
   */
  protected int findTableIndex(int listIndex) {
    int usedCount = 0;
    for (int tableIndex = 0; tableIndex < 10; ++tableIndex) {
      Cursor cursor = queryList(tableIndex);
      if (cursor != null) {
        cursor.close();
        // The check comes before the increment, so position 0 matches the first used slot.
        if (usedCount == listIndex) {
          return tableIndex;
        }
        usedCount++;
      }
    }
    DebugLog.warn("INDEX not found " + listIndex);
    return -1;
  }

  /**
   * Returns the lowest free slot, or -1 when all ten are used.
   */
  protected int findFreeListIndex() {
    for (int tableIndex = 0; tableIndex < 10; ++tableIndex) {
      Cursor cursor = queryList(tableIndex);
      if (cursor == null) {
        return tableIndex;
      }
      cursor.close();
    }
    return -1;
  }

  /**
   * One name per used slot, in slot order, so an index into it is a position.
   */
  protected List<String> getListNames() {
    List<String> names = new ArrayList<String>();
    for (int tableIndex = 0; tableIndex < 10; ++tableIndex) {
      Cursor cursor = queryList(tableIndex);
      if (cursor != null) {
        names.add(cursor.getString(0));
        cursor.close();
      }
    }
    return names;
  }

  /**
   * Kanji count per used slot, in the same order as getListNames.
   */
  protected List<Integer> getKanjiCounts() {
    List<Integer> counts = new ArrayList<Integer>();
    for (int tableIndex = 0; tableIndex < 10; ++tableIndex) {
      Cursor cursor = queryList(tableIndex);
      if (cursor != null) {
        cursor.close();
        // Counts the rows in the slot's id table, so a card index stored twice counts twice.
        counts.add(Integer.valueOf((int) DatabaseUtils.queryNumEntries(database, "customids" + tableIndex)));
      }
    }
    return counts;
  }

  /**
   * Returns "" when the position has no slot.
   */
  protected String getListName(int listIndex) {
    int tableIndex = findTableIndex(listIndex);
    if (tableIndex == -1) {
      return "";
    }
    Cursor cursor = queryList(tableIndex);
    // findTableIndex has just seen a row in this slot, which is why the cursor is read without a
    // null check.
    String name = cursor.getString(0);
    cursor.close();
    return name;
  }

  /**
   * Returns the built-in level the list at the position was made from, or -1 when the position
   * has no slot.
   */
  protected int getParentIndex(int listIndex) {
    int tableIndex = findTableIndex(listIndex);
    if (tableIndex == -1) {
      return -1;
    }
    Cursor cursor = queryList(tableIndex);
    // Column 1 is parentid, as set by listColumns.
    int parentIndex = cursor.getInt(1);
    cursor.close();
    return parentIndex;
  }

  /**
   * The card indexes of the list at the position, in the order they were added; empty when the
   * position has no slot.
   */
  protected List<Integer> loadKanjiIndexes(int listIndex) {
    List<Integer> indexes = new ArrayList<Integer>();
    int tableIndex = findTableIndex(listIndex);
    if (tableIndex == -1) {
      return indexes;
    }
    // Sorting by _id is what keeps the cards in the order addKanjiIndex inserted them.
    Cursor cursor = database.query("customids" + tableIndex, cardColumns, null, null, null, null, "_id");
    while (cursor.moveToNext()) {
      indexes.add(Integer.valueOf(cursor.getInt(0)));
    }
    cursor.close();
    return indexes;
  }

  // Takes a slot, not a position.
  protected void clearKanjiIndexes(int tableIndex) {
    // Leaves the list row, so the slot stays used and keeps its position, now with no cards.
    database.delete("customids" + tableIndex, null, null);
  }

  // Takes a slot, not a position.
  protected void addKanjiIndex(int tableIndex, int cardIndex) {
    ContentValues values = new ContentValues();
    values.put("cardid", cardIndex);
    // insert returns -1 on failure; the failure is only logged, and the caller is not told.
    if (database.insert("customids" + tableIndex, null, values) < 0) {
      DebugLog.error("error adding kanji index " + cardIndex);
    }
  }

  /**
   * Names the slot and records its parent level, which makes the slot used.
   */
  protected void addList(String name, int parentLevel, int tableIndex) {
    // The slot must already come from findFreeListIndex; this method does not check whether it is
    // free.
    ContentValues values = new ContentValues();
    values.put("name", name);
    values.put("parentid", parentLevel);
    if (database.insert("customlist" + tableIndex, null, values) < 0) {
      DebugLog.error("error adding list " + name);
    }
  }

  /**
   * Empties both tables of the list at the position, so every later position moves down by one.
   */
  protected void deleteList(int listIndex) {
    int tableIndex = findTableIndex(listIndex);
    if (tableIndex == -1) {
      return;
    }
    // Deleting the list row is what frees the slot; the id table is emptied too, so a later list
    // in this slot starts with no cards.
    database.delete("customlist" + tableIndex, null, null);
    database.delete("customids" + tableIndex, null, null);
  }

  // Empties all twenty tables but keeps them.
  protected void deleteAll() {
    // Both tables of every slot are emptied, so afterwards findFreeListIndex returns 0 and
    // getListNames is empty.
    for (int i = 0; i < 10; ++i) {
      database.delete("customids" + i, null, null);
      database.delete("customlist" + i, null, null);
    }
  }
}
