package com.galnonex.easykanji;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MixedQuizDatabaseHelper extends SQLiteOpenHelper implements KanjiConstants {

	public MixedQuizDatabaseHelper(Context context) {
		// This is version 1. Raising it runs onUpgrade, which drops every saved row.
		super(context, "mixedkanjiquiz.db", null,  1);
	}

	// Method is called during creation of the database
	@Override
	public void onCreate(SQLiteDatabase database) {
		DebugLog.info("SQL onCreate");
		// Each row pairs a card with its level, and _id is only the row key.
		database.execSQL("create table " + 
				"mixedquiztable" + 
				" ( _id integer primary key autoincrement, " + 
				"cardid" + " integer not null," +
				"levelid" + " integer not null);");
		}

	// Method is called during an upgrade of the database
	// Drops all old data and recreates the table
	@Override
	  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		DebugLog.info("onUpgrade");
	    DebugLog.warn("name: " + MixedQuizDatabaseHelper.class.getName()
	        + "Upgrading database from version " + oldVersion + " to "
	        + newVersion + ", which will destroy all old data");
	    database.execSQL("DROP TABLE IF EXISTS " + "mixedquiztable");
	    onCreate(database);
	  }
}
