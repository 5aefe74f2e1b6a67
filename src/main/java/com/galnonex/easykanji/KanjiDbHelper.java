/*
 * Opens the "kanjidraw.db" database at schema version 1. On first creation it builds six notes
 * tables with one shared schema: an autoincrement _id, a required note text and a required cardid.
 * An upgrade drops all six tables and creates them again, so every stored note is lost.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KanjiDbHelper extends SQLiteOpenHelper {

    public KanjiDbHelper(Context context) {
        // Raising this version number triggers onUpgrade, which wipes every note.
        super(context, "kanjidraw.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DebugLog.info("SQL onCreate");
        
        db.execSQL(buildCreateSql("noteshiragana"));
        db.execSQL(buildCreateSql("noteskatakana"));
        db.execSQL(buildCreateSql("noteslevel1"));
        db.execSQL(buildCreateSql("noteslevel2"));
        db.execSQL(buildCreateSql("noteslevel3"));
        db.execSQL(buildCreateSql("noteslevel4"));
    }

    /**
     * Puts the table name into a shared template. For example, "noteslevel1" gives "create table
     * noteslevel1 ( _id integer primary key autoincrement, note text not null, cardid integer not
     * null);".
     */
    private String buildCreateSql(String level) {
        String str = "create table REPLACE_TOKEN ( _id integer primary key autoincrement, "
                + "note text not null, cardid integer not null);";
        str = str.replace("REPLACE_TOKEN", level);
        DebugLog.info("str: " + str);
        return str;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            DebugLog.info( "onUpgrade");
            DebugLog.warn( "name " + KanjiDbHelper.class.getName()
                    + "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            // Each table is dropped before onCreate rebuilds it; "IF EXISTS" keeps a missing table
            // from aborting the upgrade.
            db.execSQL("DROP TABLE IF EXISTS " + "noteshiragana");
            db.execSQL("DROP TABLE IF EXISTS " + "noteskatakana");
            db.execSQL("DROP TABLE IF EXISTS " + "noteslevel1");
            db.execSQL("DROP TABLE IF EXISTS " + "noteslevel2");
            db.execSQL("DROP TABLE IF EXISTS " + "noteslevel3");
            db.execSQL("DROP TABLE IF EXISTS " + "noteslevel4");
            onCreate(db);
    }

}
