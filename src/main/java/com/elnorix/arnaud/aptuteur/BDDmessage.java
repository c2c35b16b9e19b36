/*
 * Declares the SQLite helper for a message table whose six columns are all text, including dat and
 * inout. The table is created on first open; any version change drops it and builds it again,
 * discarding stored messages.
 */
package com.elnorix.arnaud.aptuteur;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BDDmessage extends SQLiteOpenHelper {
     private static final String source = "source";
     private static final String destination = "destination";
     private static final String message = "message";
     private static final String couplecom = "couplecom";
     private static final String inout = "inout";
     private static final String dat = "dat";
     private static final String tbmessage = "tbmessage";
     /**
      * Every column, even dat and inout, is TEXT with no key, so ordering by dat compares strings
      * and duplicate rows are kept.
      */
     private static final String createtb = "CREATE TABLE " + tbmessage + " (" + source + " TEXT," +
     destination + " TEXT," + message + " TEXT," + couplecom + " TEXT," + inout + " TEXT," 
     +  dat + " TEXT);";
     
     public BDDmessage(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
     	super(context, name, factory, version);

     }
     public void onCreate(SQLiteDatabase db) {
     	db.execSQL(createtb);
     }
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
     	db.execSQL("DROP TABLE " + tbmessage + ";");
     	onCreate(db);
     }

}
