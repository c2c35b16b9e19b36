/*
 * Holds one account's name, first name, pseudo, password and two port numbers in static fields, so
 * all instances share a single copy. The full constructor overwrites every field, while the empty
 * constructor leaves the previous values in place; the static getters and setters read and write
 * that shared state directly.
 */
package com.elnorix.arnaud.aptuteur;

public class compte {
   private static String nomc;
   private static String prenomc;
   private static String pseudoc;
   private static String pwdc;
   private static int portcomc;
   private static int portsyncc;
   
   /**
    * Calling this replaces the values that any other compte instance reports, because nothing is
    * stored per object.
    */
   public compte(String nom,String prenom,String pseudo,String pwd,int portcom,int portsync){
    	 nomc = nom;
         prenomc = prenom;
         pseudoc = pseudo;
         pwdc = pwd;
         portcomc = portcom;
         portsyncc = portsync;
     }
    public compte(){
     	
     }
     public static String getNom() {
     	return nomc;
     }
     
     public static void setNom(String nom) {
     	nomc = nom;
     }
     
     public static String getPrenom() {
     	return prenomc;
     }
     
     public static void setPrenom(String prenom) {
     	prenomc = prenom;
     }
     
     public static String getPwd() {
     	return pwdc;
     }
     
     public static void setPwd(String pwd) {
     	pwdc = pwd;
     }
     
     public static String getPseudo() {
     	return pseudoc;
     }
     
     public static void setPseudo(String pseudo) {
     	pseudoc = pseudo;
     }
     
     public static int getPortCom() {
     	return portcomc;
     }
     
     public static void setPortCom(int portcom) {
     	portcomc = portcom;
     }
     
     public static int getPortSync() {
     	return portsyncc;
     }
     
     public static void setPortSync(int portsync) {
     	portsyncc = portsync;
     }
     
}
