/*
 * Opens or creates the SQLite file "kanjiquiz.db" at schema version 1 and defines its only table,
 * quiztable. The autoincrement _id gives each row a unique key, and cardid holds the stored card
 * id. When the version changes, onUpgrade drops the table and recreates it, so all saved rows are
 * lost.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KanjiQuizDbHelper extends SQLiteOpenHelper implements ViewLifecycle {

  private static final String DATABASE_NAME = "kanjiquiz.db";
  /**
   * Raising this number makes SQLiteOpenHelper call onUpgrade the next time the database opens.
   */
  private static final int DATABASE_VERSION = 1;

  public KanjiQuizDbHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  // Method is called during creation of the database
  @Override
  public void onCreate(SQLiteDatabase database) {
    DebugLog.info("SQL onCreate");

    String sql =
        "create table quiztable "
            + "( _id integer primary key autoincrement, "
            + "cardid integer not null"
            + ");";
    database.execSQL(sql);
  }

  // Method is called during an upgrade of the database,
  // e.g. if you increase the database version
  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    DebugLog.info("onUpgrade");
    DebugLog.warn(
        "name: "
            + KanjiQuizDbHelper.class.getName()
            + "Upgrading database from version "
            + oldVersion
            + " to "
            + newVersion
            + ", which will destroy all old data");
    // IF EXISTS keeps the drop from failing when the table is absent; onCreate then rebuilds an
    // empty table.
    database.execSQL("DROP TABLE IF EXISTS quiztable");
    onCreate(database);
  }
}
