/*
 * Creates the SQLite table tbnivo, with the single TEXT column nom, through SQLiteOpenHelper.
 * onCreate runs the CREATE statement, and onUpgrade drops the table and recreates it, which
 * discards every stored row whenever the version rises.
 */
package com.elnorix.arnaud.aptuteur;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper for the search result table: one school name a row.
 */
public class BDDnivo extends SQLiteOpenHelper {
     private static final String nom = "nom";
     private static final String tbnivo = "tbnivo";
     /**
      * The statement is built from the two names above, so renaming either one changes the schema
      * of newly created databases.
      */
     private static final String createtb = "CREATE TABLE " + tbnivo + " (" + nom + " TEXT);";

     public BDDnivo(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
     	super(context, name, factory, version);

     }
     public void onCreate(SQLiteDatabase db) {
     	db.execSQL(createtb);
     }
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
     	db.execSQL("DROP TABLE " + tbnivo + ";");
     	onCreate(db);
     }
    }
