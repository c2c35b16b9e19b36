/*
 * Defines the SQLite schema for the account table: name, first name, pseudo and password as text,
 * and two port numbers as integers. The helper creates the table on first open and, on any version
 * change, drops it and recreates it, losing the stored rows.
 */
package com.elnorix.arnaud.aptuteur;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BDDcompte extends SQLiteOpenHelper {
     private static final String nom = "nom";
     private static final String prenom = "prenom";
     private static final String pseudo = "pseudo";
     private static final String pwd = "pwd";
     private static final String portcom = "portcom";
     private static final String portsync = "portsync";
     private static final String tbcompte = "tbcompte";
     private static final String createtb = "CREATE TABLE " + tbcompte + " (" + nom + " TEXT," +
     prenom + " TEXT," + pseudo + " TEXT," + pwd + " TEXT," + portcom + " INTEGER," 
     +  portsync + " INTEGER);";
     
     /**
      * name is the database file and version drives onUpgrade; passing a higher version than the
      * stored one triggers the drop and rebuild.
      */
     public BDDcompte(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
     	super(context, name, factory, version);

     }
     public void onCreate(SQLiteDatabase db) {
     	db.execSQL(createtb);
     }
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
     	db.execSQL("DROP TABLE " + tbcompte + ";");
     	onCreate(db);
     }
    }
