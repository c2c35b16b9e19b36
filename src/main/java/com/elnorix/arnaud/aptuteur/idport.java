/*
 * Holds fixed connection settings in static fields read through static getters: id, soc, four
 * ports, the server host ip, tel and passwd.
 */
package com.elnorix.arnaud.aptuteur;

public class idport {

static int id=15;
static String soc="001";
static int port1=8000;
static int port2 =52000;
static int port3=8002;
static int port4=8003;
/**
 * Read once when the class loads, from the system property aptuteur.ip, with a built-in default
 * when the property is unset.
 */
static String ip = System.getProperty("aptuteur.ip", "203.0.113.10");
static String tel = "0100000000";
static String passwd="YOUR_PASSWORD";




	public static int getId(){
		return id;
	}

	public static String getSoc(){
		return soc;
	}
	public static int getPort1(){
		return port1;		
	}
	
	public static int getPort2(){
		return port2;		
	}

	public static int getPort3(){
		return port3;		
	}
	
	public static int getPort4(){
		return port4;		
	}
	
	public static String getIp(){
		return ip;	
	}
	
	public static String getTel(){
		return tel;	
	}
	
	public static String getPasswd(){
		return passwd;	
	}
	
}
