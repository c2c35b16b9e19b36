/*
 * Holds a connection reference and a status as static fields shared by all instances. principal
 * reads getStat at start-up and goes straight to enfant2 when it is 1.
 */
package com.elnorix.arnaud.aptuteur;

public class statconect {

	private static String refc;
	private static int statc;

	public statconect() {

	}

	public statconect(String ref, int stat) {
		refc = ref;
		statc = stat;
	}

	public static String getRef() {
		return refc;
	}

	public static void setRef(String ref) {
		refc = ref;
	}

	public static int getStat() {
		return statc;
	}

	public static void setStat(int stat) {
		statc = stat;
	}
	
}
