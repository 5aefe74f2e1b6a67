/*
 * SQLite helper for a schema at version 1 holding ten numbered pairs of tables: customidsN with
 * card ids and customlistN with a name and a parent id, for N from 0 to 9. onCreate builds all
 * twenty tables from shared templates. onUpgrade drops every one of them and rebuilds, so stored
 * lists are lost on any version change.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KanjiListDbHelper  extends SQLiteOpenHelper {  
	public KanjiListDbHelper(Context context) {
         // calls the super constructor, requesting the default cursor factory.   
         super(context, "kanjilist.db", null, 1);   
    }
	
	private String replaceTableToken(String s, String tName){
		
		 // Replaces every occurrence of the placeholder, so a single template can serve each
		 // numbered table.
		 String str=s.replace("REPLACE_TOKEN", tName);
		 DebugLog.info("str: "+str);
     	 return str;
	}
	
    @Override 
    public void onCreate(SQLiteDatabase db) {
        
       DebugLog.info("SQL onCreate");
       
       for (int i=0; i<10; i++){ 
    	   
    	   db.execSQL(replaceTableToken("create table REPLACE_TOKEN ( "
                   + "_id integer primary key autoincrement, "
                   + "cardid integer not null);", ("customids"+i)));
    	   
    	   db.execSQL(replaceTableToken("create table REPLACE_TOKEN ( "
                   + "_id integer primary key autoincrement, "
                   + "name text not null, parentid integer not null);", ("customlist"+i)));
        }
       
    }    
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
    	DebugLog.info("onUpgrade");
    	DebugLog.warn("name: " + KanjiDbHelper.class.getName() + 
    			       "Upgrading database from version " + oldVersion + " to "
                       + newVersion + ", which will destroy all old data");
    	
    	for (int i=0; i<10; i++){ 
         	   db.execSQL("DROP TABLE IF EXISTS "+"customlist"+i);
         	   db.execSQL("DROP TABLE IF EXISTS "+"customids"+i);
         }
        onCreate(db);
    }
    

}
