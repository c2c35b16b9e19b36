/*
 * Declares the SQLite helper for a contacts table holding a text name and an integer etatrcp
 * value. It creates the table when the database is first opened, and on any version change it
 * drops the table and recreates it.
 */
package com.elnorix.arnaud.aptuteur;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BDDcontact extends SQLiteOpenHelper {
     private static final String nom = "nom";
     private static final String etatrcp = "etatrcp";
     private static final String tbcontact = "tbcontact";
     
    /**
     * There is no primary key or unique constraint, so duplicate names are allowed.
     */
    private static final String createtb = "CREATE TABLE " + tbcontact + " (" + nom + " TEXT," +
     etatrcp + " INTEGER);";
     
     
     public BDDcontact(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
     	super(context, name, factory, version);

     }
     public void onCreate(SQLiteDatabase db) {
     	db.execSQL(createtb);
     }
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
     	db.execSQL("DROP TABLE " + tbcontact + ";");
     	onCreate(db);
     }
    }
