package com.elnorix.arnaud.aptuteur;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper for the connection state table. It holds one row, ref "1", whose stat is 1 while the user
 * is logged in and 0 otherwise; statconectGBDD updates that row and principal reads it.
 */
public class BDDstatconect extends SQLiteOpenHelper {
     private static final String ref = "ref";
     private static final String stat = "stat";
     private static final String tbstat = "tbstat";
     private static final String createtb = "CREATE TABLE " + tbstat + " (" + ref + " TEXT," +
     stat + " INTEGER);";

     public BDDstatconect(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
     	super(context, name, factory, version);

     }
     public void onCreate(SQLiteDatabase db) {
     	db.execSQL(createtb);
     	db.execSQL("INSERT INTO " + tbstat + " (" + ref + "," + stat + ") VALUES (?,?);", new Object[] {"1", 0});
     }
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
     	db.execSQL("DROP TABLE " + tbstat + ";");
     	onCreate(db);
     }
    }
