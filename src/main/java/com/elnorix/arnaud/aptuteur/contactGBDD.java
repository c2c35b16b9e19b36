package com.elnorix.arnaud.aptuteur;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

/**
 * Static wrapper over contactap3.db. Construct it once, then call open() before any other method.
 */
public class contactGBDD {
private static final int vbd = 1;
    
    //Le nom du fichier qui servira de base de données
    private static final String nombd = "contactap3.db";
    private static SQLiteDatabase bdd;
    private static BDDcontact bdl;
	private static final String nom = "nom";
    private static final String etatrcp = "etatrcp";
    private static final String tbcontact = "tbcontact";
	
	public contactGBDD(Context context) {
    	//On créé la BDD et sa table
		bdl = new BDDcontact(context, nombd, null, vbd);	  
    }
    
    public static void open() {
    	bdd = bdl.getWritableDatabase();
    }
    
    public static void close() {
    	bdd.close();
    }

    /**
     * The log argument is ignored; the current static contact values are inserted. Returns the row
     * id, or -1 on failure.
     */
    public static long insertContact(contact log) {
    	ContentValues values = new ContentValues();
    	//on lui ajoute une valeur associée à une clé (qui est le nom de la colonne dans laquelle on veut mettre la valeur)
    	values.put(nom, contact.getNom());
    	values.put(etatrcp, contact.getEtatrcp());
    	//on insère l'objet dans la BDD via le ContentValues
    	return bdd.insert(tbcontact, null, values);
    }
    /**
     * Rows are matched by nom, so every contact with that name gets the new state. Returns the
     * number of rows changed.
     */
    public static int updateContact(String nid,contact log) {
    	//La mise à jour d'un etat nécessite une nouvelle valeur
    	ContentValues values = new ContentValues();
    	values.put(etatrcp, contact.getEtatrcp());
    	//on met à jour un log d'identifiant nid
    	return bdd.update(tbcontact, values, nom + "=?", new String[] {String.valueOf(nid)});
        }
    
    /**
     * Performs the same update as updateContact.
     */
    public static int updateContact2(String nid,contact log) {
    	//La mise à jour d'un etat nécessite une nouvelle valeur
    	ContentValues values = new ContentValues();
    	values.put(etatrcp, contact.getEtatrcp());
    	//on met à jour un log d'identifiant nid
    	return bdd.update(tbcontact, values, nom + "=?", new String[] {String.valueOf(nid)});
        }
    
    /**
     * Deletes every row whose nom equals nid and returns the count removed, 0 if none.
     */
    public static int removeContact(String nid) {
    	//Suppression d'un log donné via son identifiant
    	  return bdd.delete(tbcontact, nom + "=?", new String[] {String.valueOf(nid)});
     }

    /**
     * Matches on name only. If several rows share it, the first one is returned; if none match,
     * the result is null.
     */
    public static contact getContactbyId(String nid) {
    	
    	Cursor c = bdd.query(tbcontact, new String[] {nom,etatrcp}, nom + "=?", new String[] {String.valueOf(nid)}, null, null, null);
    	
    	return cursortolog(c);
    	
    }

    //Cette méthode permet de convertir un cursor en un log
    private static contact cursortolog(Cursor c) {
    contact contact1 = null;
    //si aucun élément n'a été retourné dans la requête, on renvoi null
    if (c.getCount() == 0){
      c.close();
      return null;
    
    }else{
    //Sinon on se place sur le premier élément
    c.moveToFirst();
    contact1 = new contact();
    //On créé un log
    //On lui affecte toutes les infos grâce aux infos contenues dans le Cursor
    contact1.setNom(c.getString(0));
    contact1.setEtatrcp(c.getInt(1));
    //On ferme le cursor
    c.close();
    }
    //On retourne le log
    return contact1;
    }
    /**
     * Returns every contact name in query order, or an empty vector when there are no rows.
     */
    public static Vector listeur(){
    	
		Vector messagers = new Vector();
        messagers.removeAllElements();	
    	
        Cursor c = bdd.query(tbcontact, new String[] {nom,etatrcp}, null, null, null, null, null);
        if (c.getCount() != 0){
        c.moveToFirst();
        for(int i = 0; i < c.getCount();i ++){
    	messagers.addElement(c.getString(0));
    	c.moveToPosition(i + 1);
        }
        }
		c.close();
		return messagers;
        	
    	
    }
    /**
     * Returns each etatrcp value read as a string. For an INTEGER column this gives its decimal
     * text.
     */
    public static Vector listeur1(){
    	
		Vector messagers = new Vector();
        messagers.removeAllElements();	
    	
        Cursor c = bdd.query(tbcontact, new String[] {nom,etatrcp}, null, null, null, null, null);
        if (c.getCount() != 0){
        c.moveToFirst();
        for(int i = 0; i < c.getCount();i ++){
    	messagers.addElement(c.getString(1));
    	c.moveToPosition(i + 1);
        }
        }
		c.close();
		return messagers;
        	
    	
    }
}
