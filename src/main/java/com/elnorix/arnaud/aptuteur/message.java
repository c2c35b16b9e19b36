/*
 * Carries a message's source, destination, text, couplecom, inout and dat. Every field is static,
 * so all instances and the static accessors share one set of values. The six-argument constructor
 * overwrites that shared set, and messageGBDD.insertMessage reads it back through the static
 * getters. Building two messages before inserting therefore stores only the second.
 */
package com.elnorix.arnaud.aptuteur;

public class message {

	private static String sourcec;
	private static String destinationc;
	private static String messagec;
	private static String couplecomc;
	private static String inoutc;
	private static String datc;

	public message() {

	}

	/**
	 * Assigning here changes what every other message instance reports.
	 */
	public message(String source, String destination, String message, String couplecom,String inout,String dat) {
		sourcec = source;
		destinationc = destination;
		messagec = message;
		couplecomc = couplecom;
		inoutc = inout;
		datc = dat;
	}

	public static String getSource() {
		return sourcec;
	}

	public static void setSource(String source) {
		sourcec = source;
	}

	public static String getDest() {
		return destinationc;
	}

	public static void setDest(String destination) {
		destinationc = destination;
	}

	public static String getMessage() {
		return messagec;
	}

	public static void setMessage(String message) {
		messagec = message;
	}
	
	public static String getCouplecom() {
		return couplecomc;
	}

	public static void setCouplecom(String couplecom) {
		couplecomc = couplecom;
	}
	
	public static String getInout() {
		return inoutc;
	}

	public static void setInout(String inout) {
		inoutc = inout;
	}
	
	public static String getDat() {
		return datc;
	}

	public static void setDat(String dat) {
		datc = dat;
	}
}
