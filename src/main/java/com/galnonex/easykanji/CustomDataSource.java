/*
 * Stores one text note per card in SQLite, with one table per level. The CardNote's level name
 * chooses the table through tableNames, and its index is matched against cardid. A note's id holds
 * the row _id, and -1 means it has no row. open() must run before any query, and close() releases
 * the helper.
 */
package com.galnonex.easykanji;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class CustomDataSource implements KanjiConstants {
    private SQLiteDatabase database;
    private KanjiDbHelper dbHelper;
    /**
     * Maps each of the six levelNames to a table created by KanjiDbHelper; a name not in the map
     * yields a null table name.
     */
    private Map tableNames = new HashMap();
    /**
     * This order matters: loadNote reads column 0 as _id and column 1 as the note text.
     */
    private String[] columns = { "_id", "note", "cardid" };

    public CustomDataSource(Context context) {
        dbHelper = new KanjiDbHelper(context);
        tableNames.put("Hiragana", "noteshiragana");
        tableNames.put("Katakana", "noteskatakana");
        tableNames.put("Nivel 1", "noteslevel1");
        tableNames.put("Nivel 2", "noteslevel2");
        tableNames.put("Nivel 3", "noteslevel3");
        tableNames.put("Nivel 4", "noteslevel4");
        DebugLog.info("constructor CDS");
    }

    public void open() {
        // database stays null until this runs, so every other method needs open() first.
        database = dbHelper.getWritableDatabase();
        DebugLog.info("CustomDataSource open");
    }

    public boolean hasNote(CardNote note) {
        DebugLog.info("table " + tableNames.get(note.getLevelName()) + " index:" + note.getIndex() + " " + note.getLevelName());

        Cursor cursor
        = database.query( (String)tableNames.get(note.getLevelName()), columns,
                "cardid = " + note.getIndex(), null, null, null, null);

        // True when any row in the level's table has cardid equal to the note's index.
        boolean exists = cursor.moveToFirst();

        cursor.close();


        return exists;
    }

    public void close() {
        dbHelper.close();
    }

    public void loadNote(CardNote note) {
        DebugLog.info("table " + tableNames.get(note.getLevelName()) + " index:" + note.getIndex() + " " + note.getLevelName());
        
        Cursor cursor
        = database.query( (String)tableNames.get(note.getLevelName()), columns,
                "cardid = " + note.getIndex(), null, null, null, null);
        
        // When several rows share the cardid, only the first one returned is used.
        if(cursor.moveToFirst()) {
            note.setId(cursor.getLong(0));
            note.setNote(cursor.getString(1));
            DebugLog.info("note found : " + note.getNote());
        } else {
            DebugLog.info("note not found : " + note.getIndex());
            note.setNote("");
            note.setId(-1L);
        }
        cursor.close();
    }
    
    
    /**
     * Empties all six tables but keeps them.
     */
    public void clearAll() {
        for(Object levelName : tableNames.keySet()) {
            database.delete( (String)tableNames.get(levelName), null, null);
        }
    }

    public void saveNote(CardNote note) {
        DebugLog.info("save Note " + note.getNote() + " " + note.getIndex() );
        ContentValues values = new ContentValues();

        values.put("cardid", Integer.valueOf(note.getIndex()));
        values.put("note", note.getNote());

        long id;

        // A positive id updates that row. update() returns the number of rows changed, so 0
        // becomes -1 and the note's id is left as is. Otherwise insert() returns the new _id, or
        // -1 on failure, and that value is stored in the note.
        if (note.getId() > 0) {
            id = database.update( (String)tableNames.get(note.getLevelName()),
                    values, "_id = " + note.getId(), null);
            
            if( id <= 0 ) id= -1;
        } else {
            id = database.insert( (String)tableNames.get(note.getLevelName()), null, values);
            note.setId(id);
        }

        if (id < 0)
            DebugLog.error("error adding note " + id);
        else
            DebugLog.info("saved note at index " + id);
    }

    public void deleteNote(CardNote note) {
        // Does nothing when the note was never stored (id -1). After deletion the note keeps its
        // card, so a new note is saved for it, and is reset to "" and id -1.
        if (note.getId() >= 0) {
            database.delete( (String)tableNames.get(note.getLevelName()), "_id = " + note.getId(), null);
            note.setNote("");
            note.setId(-1L);
        }
    }
}
