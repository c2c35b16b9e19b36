package com.elnorix.arnaud.aptuteur;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

public class nivoGBDD {

	private static final int vbd = 1;
    private static final String nombd = "nivo.db";
    private static BDDnivo bdl;
    private static SQLiteDatabase bdd;
    private static final String tbnivo = "tbnivo";
    private static final String nom = "nom";
 
    public nivoGBDD(Context context){
        //On crée la BDD et sa table
        bdl = new BDDnivo(context, nombd, null, vbd);
    }

    public static void open(){
        //on ouvre la BDD en écriture
        bdd = bdl.getWritableDatabase();
    }

    public static void close(){
        //on ferme l'accès à la BDD
        bdd.close();
    }

    public static long  insertNivo(nivo log){
        //Création d'un ContentValues (fonctionne comme une HashMap)
        ContentValues values = new ContentValues();
        //on lui ajoute une valeur associée à une clé (qui est le nom de la colonne dans laquelle on veut mettre la valeur)
        values.put(nom, nivo.getNom());
        //on insère l'objet dans la BDD via le ContentValues
        return bdd.insert(tbnivo, null, values);
    }

	public static int removeAllnivo(){
		return bdd.delete(tbnivo, null, null);
   }
	  
    public static Vector listeur() {
    	Vector messagers=new Vector();
        messagers.removeAllElements();		
        Cursor c = bdd.query(tbnivo, new String[]{nom}, null, null, null, null, null);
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


	
}
