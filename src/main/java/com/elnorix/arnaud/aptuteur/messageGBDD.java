/*
 * Wraps the SQLite table tbmessage in message1.db behind static methods that share one helper and
 * one open database handle. The constructor must run first to create the helper, and open must be
 * called before any insert, delete or query, since they all use the static bdd; close ends it for
 * every caller. Each query projects source, destination, message, couplecom, inout and dat in that
 * order, so index 0 is source, 2 message, 4 inout and 5 dat. Each list method returns a Vector of
 * one column's strings.
 */
package com.elnorix.arnaud.aptuteur;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

public class messageGBDD {

	private static final int vbd = 1;
    private static final String nombd = "message1.db";
    private static BDDmessage bdl;
    private static SQLiteDatabase bdd;
    private static final String tbmessage = "tbmessage";
    private static final String source = "source";
    private static final String destination = "destination";
    private static final String messageCol = "message";
    private static final String couplecom="couplecom"; 
    private static final String inout="inout"; 
    private static final String dat="dat"; 

    /**
     * Assigns the shared static helper, so a later construction with another context replaces it
     * for all callers.
     */
    public messageGBDD(Context context){
        //On crée la BDD et sa table
        bdl = new BDDmessage(context, nombd, null, vbd);
    }

    public static void open(){
        //on ouvre la BDD en écriture
        bdd = bdl.getWritableDatabase();
    }

    public static void close(){
        //on ferme l'accès à la BDD
        bdd.close();
    }

    /**
     * The row is filled from the static message getters, that is, from the values last assigned on
     * message. Returns the new row id, or -1 if SQLite rejects the insert.
     */
    public static long  insertMessage(message log){
        //Création d'un ContentValues (fonctionne comme une HashMap)
        ContentValues values = new ContentValues();
        //on lui ajoute une valeur associée à une clé (qui est le nom de la colonne dans laquelle on veut mettre la valeur)
        values.put(source, message.getSource());
        values.put(destination, message.getDest());
        values.put(messageCol, message.getMessage());
        values.put(couplecom, message.getCouplecom());
        values.put(inout, message.getInout());
        values.put(dat, message.getDat());
        //on insère l'objet dans la BDD via le ContentValues
        return bdd.insert(tbmessage, null, values);
    }

	/**
	 * Deletes every row whose couplecom equals couple and returns how many were removed.
	 * String.valueOf turns a null couple into the text null.
	 */
	public static int removeMessage(String couple){
		return bdd.delete(tbmessage,couplecom+"=?", new String[]{String.valueOf(couple)});
   }

    
    public static Vector filtreMsg(String mess) {
    	Vector messagers=new Vector();
        messagers.removeAllElements();
        // The search text is wrapped in %, so it matches anywhere in the message: mess bon gives
        // %bon%, which matches bonjour and un bon jour. SQLite LIKE ignores ASCII case, and any %
        // or _ typed in mess also acts as a wildcard.
        String mess1="%"+mess+"%";
    	Cursor c = bdd.query(tbmessage, new String[]{source, destination, messageCol,couplecom,inout,dat}, messageCol + " LIKE ?", new String[]{mess1}, null, null, null);

		if (c.getCount() !=0 )
		{
			c.moveToFirst();
			// moveToFirst followed by moveToPosition(i + 1) after each read walks the rows in
			// order. The final move lands past the end and is never read, so the Vector holds
			// exactly getCount() entries.
			for (int i = 0; i < c.getCount(); i++)
			{
				messagers.addElement(c.getString(2));
				c.moveToPosition(i +1);
			}
		}
     c.close();
     return messagers;
	}

    
    /**
     * Uses the same LIKE filter on the message text as filtreMsg but collects column 0, the source
     * of each matching row.
     */
    public static Vector filtreSrc(String mess) {
    	Vector messagers=new Vector();
        messagers.removeAllElements();
        String mess1="%"+mess+"%";
    	Cursor c = bdd.query(tbmessage, new String[]{source, destination, messageCol,couplecom,inout,dat}, messageCol + " LIKE ?", new String[]{mess1}, null, null, null);

		if (c.getCount() !=0 )
		{
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++)
			{
				messagers.addElement(c.getString(0));
				c.moveToPosition(i +1);
			}
		}
     c.close();
     return messagers;
	}
    
    /**
     * Uses the same filter on the message text but collects column 5, dat.
     */
    public static Vector filtreDat(String mess) {
    	Vector messagers=new Vector();
        messagers.removeAllElements();
        String mess1="%"+mess+"%";
    	Cursor c = bdd.query(tbmessage, new String[]{source, destination, messageCol,couplecom,inout,dat}, messageCol + " LIKE ?", new String[]{mess1}, null, null, null);

		if (c.getCount() !=0 )
		{
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++)
			{
				messagers.addElement(c.getString(5));
				c.moveToPosition(i +1);
			}
		}
     c.close();
     return messagers;
	}
	
	
    /**
     * There is no selection and no orderBy, so every row comes back in whatever order SQLite
     * yields; this method collects the message text.
     */
    public static Vector listMsg() {
    	Vector messagers=new Vector();
        messagers.removeAllElements();		
        Cursor c = bdd.query(tbmessage, new String[]{source, destination, messageCol,couplecom,inout,dat}, null, null, null, null, null);

		if (c.getCount() !=0 )
		{
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++)
			{
				messagers.addElement(c.getString(2));
				c.moveToPosition(i +1);
			}
		}
     c.close();
     return messagers;
	}

	/**
	 * Every row, collecting column 5, dat.
	 */
	public static Vector listDat() {
    	Vector messagers=new Vector();
        messagers.removeAllElements();		
        Cursor c = bdd.query(tbmessage, new String[]{source, destination, messageCol,couplecom,inout,dat}, null, null, null, null, null);

		if (c.getCount() !=0 )
		{
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++)
			{
				messagers.addElement(c.getString(5));
				c.moveToPosition(i +1);
			}
		}
     c.close();
     return messagers;
	}
	
    /**
     * Every row, collecting column 0, source.
     */
    public static Vector listSource() {
    	Vector messagers=new Vector();
        messagers.removeAllElements();		
        Cursor c = bdd.query(tbmessage, new String[]{source, destination, messageCol,couplecom,inout,dat}, null, null, null, null, null);

		if (c.getCount() !=0 )
		{
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++)
			{
				messagers.addElement(c.getString(0));
				c.moveToPosition(i +1);
			}
		}
     c.close();
     return messagers;
	}

	
    /**
     * Exact match on couplecom, with no wildcards, collecting the message text. An unmatched nid
     * gives an empty Vector.
     */
    public static Vector listeur(String nid) {
    	Vector messagers=new Vector();
        messagers.removeAllElements();		
        Cursor c = bdd.query(tbmessage, new String[]{source, destination, messageCol,couplecom,inout,dat}, couplecom+ "=?", new String[]{String.valueOf(nid)}, null, null, null);
		if (c.getCount() !=0 )
		{
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++)
			{
				messagers.addElement(c.getString(2));
				c.moveToPosition(i +1);
			}
		}

     c.close();
     return messagers;
	}
	
    /**
     * Same couplecom match, collecting column 4, inout.
     */
    public static Vector listeur1(String nid) {
    	Vector messagers=new Vector();
        messagers.removeAllElements();		
        Cursor c = bdd.query(tbmessage, new String[]{source, destination, messageCol,couplecom,inout,dat}, couplecom+ "=?", new String[]{String.valueOf(nid)}, null, null, null);
		if (c.getCount() !=0 )
		{
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++)
			{
				messagers.addElement(c.getString(4));
				c.moveToPosition(i +1);
			}
		}

     c.close();
     return messagers;
	}

	/**
	 * Same couplecom match, collecting column 5, dat.
	 */
	public static Vector listeur3(String nid) {
    	Vector messagers=new Vector();
        messagers.removeAllElements();		
        Cursor c = bdd.query(tbmessage, new String[]{source, destination, messageCol,couplecom,inout,dat}, couplecom+ "=?", new String[]{String.valueOf(nid)}, null, null, null);
		if (c.getCount() !=0 )
		{
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++)
			{
				messagers.addElement(c.getString(5));
				c.moveToPosition(i +1);
			}
		}

     c.close();
     return messagers;
	}

	
}
