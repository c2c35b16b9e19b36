package com.elnorix.arnaud.aptuteur;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

/**
 * Static wrapper over conpte1.db. The constructor must run before open(), and open() before any
 * query, otherwise bdl or bdd is still null.
 */
public class compteGBDD {
private static final int vbd = 1;
    
    //Le nom du fichier qui servira de base de données
    private static final String nombd = "conpte1.db";
    /**
     * Shared by all instances. A second constructor call replaces the helper.
     */
    private static SQLiteDatabase bdd;
    private static BDDcompte bdl;
	private static final String nom = "nom";
    private static final String prenom = "prenom";
    private static final String pseudo = "pseudo";
    private static final String pwd = "pwd";
    private static final String portcom = "portcom";
    private static final String portsync = "portsync";
    private static final String tbcompte = "tbcompte";
	
	public compteGBDD(Context context) {
    	
		bdl = new BDDcompte(context, nombd, null, vbd);	  
   
    }
    
    public static void open() {
    	bdd = bdl.getWritableDatabase();
    }
    
    public static void close() {
    	bdd.close();
    }
    
    /**
     * The log argument is not read; the row comes from the static compte fields, so set those
     * first. Returns the new row id, or -1 if the insert fails.
     */
    public static long insertCompte(compte log) {
    	ContentValues values = new ContentValues();
    	//on lui ajoute une valeur associée à une clé (qui est le nom de la colonne dans laquelle on veut mettre la valeur)
    	values.put(nom, compte.getNom());
    	values.put(prenom, compte.getPrenom());
       	values.put(pseudo, compte.getPseudo());
    	values.put(pwd, compte.getPwd());
    	values.put(portcom, compte.getPortCom());
    	values.put(portsync, compte.getPortSync());
    	//on insère l'objet dans la BDD via le ContentValues
    	return bdd.insert(tbcompte, null, values);
    }
    
       
    /**
     * Rows are matched on pseudo equal to nid, so every account with that pseudo gets the new
     * password. Returns the number of rows changed, 0 when none match.
     */
    public static int updatePwdCompte(compte log,String nid) {
    	//La mise à jour d'un login nécessite une nouvelle valeur
    	ContentValues values = new ContentValues();
    	values.put(pwd, compte.getPwd());
    	//on met à jour un compte d'identifiant nid
    	return bdd.update(tbcompte, values, pseudo + "=?", new String[] {String.valueOf(nid)});
    }
    /**
     * Same matching rule as updatePwdCompte, writing the static port value.
     */
    public static int updatePortCom(compte log,String nid) {
    	//La mise à jour d'un login nécessite une nouvelle valeur
    	ContentValues values = new ContentValues();
    	values.put(portcom, compte.getPortCom());
    	//on met à jour un compte d'identifiant nid
    	return bdd.update(tbcompte, values, pseudo + "=?", new String[] {String.valueOf(nid)});
    }
    /**
     * Same matching rule as updatePwdCompte, writing the static sync port.
     */
    public static int updatePortSync(compte log,String nid) {
    	//La mise à jour d'un login nécessite une nouvelle valeur
    	ContentValues values = new ContentValues();
    	values.put(portsync, compte.getPortSync());
    	//on met à jour un compte d'identifiant nid
    	return bdd.update(tbcompte, values, pseudo + "=?", new String[] {String.valueOf(nid)});
    }
   
  
    	  
    /**
     * Returns only the first row in query order, or null when the table is empty.
     */
    public static compte getCompte() {
    	//Récupère dans un Cursor les valeurs correspondant à une table
    	Cursor c = bdd.query(tbcompte, new String[] {nom,prenom,pseudo,pwd,portcom,portsync}, null, null, null, null, null);
    	//on retourne le premier compte trouver dans la table
    	return cursortolog(c);
    	
    }

    //Cette méthode permet de convertir un cursor en un compte
    private static compte cursortolog(Cursor c) {
    compte compte1 = null;
    //si aucun élément n'a été retourné dans la requête, on renvoi null
    if (c.getCount() == 0){
      c.close();
      return null;
    
    }else{
    //Sinon on se place sur le premier élément
    c.moveToFirst();
    // Filling this object writes the static compte fields, which changes what the compte getters
    // return everywhere.
    compte1 = new compte();
    //On créé un log
    //On lui affecte toutes les infos grâce aux infos contenues dans le Cursor
    compte1.setNom(c.getString(0));
    compte1.setPrenom(c.getString(1));
    compte1.setPseudo(c.getString(2));
    compte1.setPwd(c.getString(3));
    compte1.setPortCom(c.getInt(4));
    compte1.setPortSync(c.getInt(5));
    //On ferme le cursor
    c.close();
    }
    //On retourne le log
    return compte1;
    }
    
    /**
     * Returns the pseudo of every account row in query order. The result is empty when the table
     * has no rows.
     */
    public static Vector listeur(){
		Vector messagers = new Vector();
        messagers.removeAllElements();	
    	
        Cursor c = bdd.query(tbcompte, new String[] {nom,prenom,pseudo,pwd,portcom,portsync}, null, null, null, null, null);
        if (c.getCount() != 0){
        c.moveToFirst();
        for(int i = 0;i < c.getCount();i ++){
    	messagers.addElement(c.getString(2));//car a indice colonne pseudo=2 dans la requete
        // On the last pass this moves past the end, and the loop condition stops before any read
        // there.
        c.moveToPosition(i + 1);
        }
        }
        
		c.close();
		return messagers;
        	
    	
    }
    
}
