/*
 * Holds one name in a static field shared by all instances, which nivoGBDD.insertNivo reads
 * through getNom.
 */
package com.elnorix.arnaud.aptuteur;

public class nivo {

	private static String nomc;

	public nivo() {

	}

	public nivo(String nom) {
		nomc = nom;
	}

	public static String getNom() {
		return nomc;
	}

	public static void setNom(String nom) {
		nomc = nom;
	}
	
}
