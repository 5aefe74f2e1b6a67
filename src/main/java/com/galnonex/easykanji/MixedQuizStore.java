/*
 * Saves and reloads a mixed quiz as card id and level id rows in mixedquiztable, through
 * MixedQuizDatabaseHelper. open must run before saveEntries, clearEntries or loadEntries, since
 * they use the database it sets. close releases the helper.
 */
package com.galnonex.easykanji;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MixedQuizStore implements KanjiConstants{
	// Database fields
	private SQLiteDatabase database;
	private MixedQuizDatabaseHelper dbHelper;
	/**
	 * loadEntries reads column 0 as the card id and column 1 as the level id, so this order must
	 * stay.
	 */
	private String[] columns = { "cardid", "levelid"};

	public MixedQuizStore(Context context) {
		dbHelper = new MixedQuizDatabaseHelper(context);
		DebugLog.info("constructor CDS");
	}

	public void open(){
		database = dbHelper.getWritableDatabase();
		DebugLog.info("CustomQuizDS open");
	}

	protected void saveEntries(List mixedQuizList)
	{
		// An empty list returns before the database is used.
		if(mixedQuizList.size() == 0)
			return;
		// A single ContentValues is reused across entries, and each put overwrites the same two
		// keys, so every insert carries only the current entry.
		ContentValues values = new ContentValues();
		for(Object quizEntryObject : mixedQuizList){
			MixedQuizEntry quizEntry = (MixedQuizEntry)quizEntryObject;
			values.put("cardid", quizEntry.cardId);
			values.put("levelid", quizEntry.levelId);	// save cardId and levelId
			// insert returns -1 on failure. Here the failure is only logged and the loop goes on
			// with the next entry.
			long insertId = database.insert("mixedquiztable", null,	// insert into table
					values);
			if(insertId < 0)
				DebugLog.error("error adding kanji index " + insertId);
			else
				DebugLog.info("saved kanji at index " + insertId);
		}
	}

	public void close()
	{
		dbHelper.close();
	}

	protected void clearEntries()
	{
		// saveEntries only appends rows, so earlier rows stay in the table unless this runs first.
		database.delete("mixedquiztable", null, null);	// delete all rows
	}

	protected List loadEntries()
	{
		List mixedQuizList = new ArrayList<MixedQuizEntry>();

		Cursor cursor = database.query("mixedquiztable", columns, null, null, null, null, null);	// no selection, no args, no grouping, no having, order not defined.
		// With no rows, moveToFirst is false and an empty list is returned.
		if (cursor.moveToFirst())
		{
			int cardId = cursor.getInt(0);
			int levelId = cursor.getInt(1);
			mixedQuizList.add(new MixedQuizEntry(cardId, levelId));
			DebugLog.info("kanjiIndex:" + cardId + " kanjiLevel:" + levelId);
			while (cursor.moveToNext())
			{
				cardId = cursor.getInt(0);
				levelId = cursor.getInt(1);
				mixedQuizList.add(new MixedQuizEntry(cardId, levelId));
				DebugLog.info("kanjiIndex:" + cardId + " kanjiLevel:" + levelId);
			}
		}
		else
			DebugLog.info("Table not found " + "mixedquiztable");

		// The cursor is closed on both paths before the list is returned.
		cursor.close();

		return mixedQuizList;
	}
}
