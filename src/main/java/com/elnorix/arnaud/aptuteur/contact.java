/*
 * Keeps a contact name and an integer etatrcp in static fields shared by all instances;
 * constructing one with arguments overwrites the values every other instance reports.
 */
package com.elnorix.arnaud.aptuteur;

public class contact {
   
   private static String nomc;
   private static int etatrcpc;
   
   
   public contact(String nom,int etatrcp){
    	 nomc = nom;
 		 etatrcpc = etatrcp;
     }
   public contact(){
    	
    }
    public static int getEtatrcp() {
    	return etatrcpc;
    }
    
    public static void setEtatrcp(int etatrcp) {
    	etatrcpc = etatrcp;
    }
   
   
    public static String getNom() {
    	return nomc;
    }
    
    public static void setNom(String nom) {
    	nomc = nom;
    }
   
      
}
