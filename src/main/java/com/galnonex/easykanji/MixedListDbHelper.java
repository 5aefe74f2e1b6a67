package com.galnonex.easykanji;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Ten fixed slots, each a pair of tables: customidsN holds a list's cards and customlistN holds
 * its name.
 */
public class MixedListDbHelper extends SQLiteOpenHelper {
  private static final String DATABASE_NAME = "mixedkanjilist.db";
  private static final int DATABASE_VERSION = 1;

  // Constructor
  public MixedListDbHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * Replaces every REPLACE_TOKEN in s with v, so one template builds all ten tables.
   */
  private String buildSql(String s, String v) {
    String str = s.replace("REPLACE_TOKEN", v);
    DebugLog.info("str: " + str);
    return str;
  }

  // Method is called during creation of the database
  @Override
  public void onCreate(SQLiteDatabase database) {
    DebugLog.info("SQL onCreate");

    String s =
        "create table REPLACE_TOKEN "
            + "( _id integer primary key autoincrement, cardid integer not null, "
            + "levelid integer not null"
            + ");";

    // Name of each custom list so users can differentiate
    String s2 =
        "create table REPLACE_TOKEN "
            + "( _id integer primary key autoincrement, "
            + "name text not null"
            + ");";

    // The slot count 10 must match the loops in onUpgrade and MixedLevelsDataSource.
    for (int i = 0; i < 10; i++) {
      database.execSQL(buildSql(s, "customids" + i));
      database.execSQL(buildSql(s2, "customlist" + i));
    }
  }

  // Method is called during an upgrade of the database,
  // e.g. if you increase the database version
  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    DebugLog.info("onUpgrade");
    DebugLog.warn(
        "name: "
            + MixedListDbHelper.class.getName()
            + "Upgrading database from version "
            + oldVersion
            + " to "
            + newVersion
            + ", which will destroy all old data");
    // Drops must come before onCreate, because its plain create table fails if the table already
    // exists. All saved lists are lost.
    for (int i = 0; i < 10; i++) {
      database.execSQL("DROP TABLE IF EXISTS customlist" + i);
      database.execSQL("DROP TABLE IF EXISTS customids" + i);
    }
    onCreate(database);
  }
} // db helper class
