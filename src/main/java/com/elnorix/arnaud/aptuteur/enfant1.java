/*
 * Collects a last name, first name and nine-character phone value, confirms them in a dialog, then
 * on a worker thread either reports the account already stored locally or registers it with the
 * server over a socket. dolong sends one '#J' line and reads one reply line. On a 'C' reply it
 * stores the returned account at once. On an 'E' reply it keeps the fields in nom1 to portsync1
 * until the user accepts through Ok2OnClickListener. Dialogs raised from the worker go through
 * montrer so that showDialog runs on the UI thread, and onCreateDialog builds each dialog by id.
 */
package com.elnorix.arnaud.aptuteur;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

public class enfant1 extends Activity {
	private static final int DIALOG_ALERT = 10;
	private static final int DIALOG_ALERT1 = 11;
	private static final int DIALOG_ALERT2 = 12;
	private static final int DIALOG_ALERT3 = 13;	
	private static final int DIALOG_ALERT4 = 14;
	ProgressDialog progressDialog;
	EditText nom ;
	EditText prenom ;
	EditText pseudo ;
	/**
	 * Account fields parsed from the server reply in dolong; Ok2OnClickListener reads them later,
	 * so they must be filled before DIALOG_ALERT2 is shown.
	 */
	String pseudo1;
	String nom1;
	String prenom1;
	String pwd1;
	int portcom1;
	int portsync1;
	
	

	@Override
	protected void onCreate(Bundle savedInstancesState) {
		super.onCreate(savedInstancesState);
		setContentView(R.layout.main1);
		progressDialog = new ProgressDialog(this);
		nom = (EditText) findViewById(R.id.nom);
		prenom = (EditText) findViewById(R.id.prenom);
		pseudo = (EditText) findViewById(R.id.pseudo);
	

		Button bcc = (Button) findViewById(R.id.bcc);
		Button RCC = (Button) findViewById(R.id.RCC);
		// Returns to principal and finishes this activity so it does not stay on the back stack.
		RCC.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intentmenu = new Intent(enfant1.this, principal.class);
				startActivity(intentmenu);
				finish();
			}
		});

		// Only asks for confirmation; the network exchange starts from that dialog's OK button.
		bcc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DIALOG_ALERT);
			}
		});
	}

	/**
	 * Each dialog is shown here directly, and the default super result (null) is returned instead
	 * of it, so Activity caches nothing by id and every showDialog rebuilds the message from the
	 * current field values.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case DIALOG_ALERT:
			// Shows the raw field values with the phone lowercased as it will be sent; validation
			// happens only later, in dolong.
			builder.setMessage("Vous avez saisi les valeurs suivantes:" 
					+ "\nNOM:" + nom.getText().toString()
					+ "\nPRENOM:" + prenom.getText().toString()
					+ "\nTEL :" + pseudo.getText().toString().toLowerCase());
			builder.setCancelable(true);
			builder.setPositiveButton("OK", new OkOnClickListener());
			builder.setNegativeButton("ANNULER", new CancelOnClickListener());
			dialog = builder.create();
			dialog.show();
			break;
		case DIALOG_ALERT1:
			builder.setMessage("Votre compte a ete cree et associé à cette application, vos parametres de connexion vous ont été envoyé par SMS");
			builder.setCancelable(true);
			builder.setPositiveButton("OK", new Ok1OnClickListener());
			dialog = builder.create();
			dialog.show();	
			break;
		case DIALOG_ALERT2:
			builder.setMessage("Ce compte existe déjà voulez vous l'associer à cette application???");
			builder.setCancelable(true);
			builder.setPositiveButton("OK", new Ok2OnClickListener());
			builder.setNegativeButton("ANNULER", new Cancel2OnClickListener());
			dialog = builder.create();
			dialog.show();	
			break;
		case DIALOG_ALERT3:
			builder.setMessage("Cette application est déjà associée au compte :"+compte.getPseudo());
			builder.setCancelable(true);
			builder.setPositiveButton("OK", new Ok3OnClickListener());
			dialog = builder.create();
			dialog.show();	
			break;
		case DIALOG_ALERT4:
			builder.setMessage("La saisie des champs Tel., Nom et Prenom est obligatoires, et le champ Tel. doit contenir 9 chiffres.");
			builder.setCancelable(true);
			builder.setPositiveButton("OK", new Ok3OnClickListener());
			dialog = builder.create();
			dialog.show();	
			break;
		}
		return super.onCreateDialog(id);
	}

	private final class CancelOnClickListener implements
			DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
		}
	}

	private final class OkOnClickListener implements
			DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			// the server exchange runs off the UI thread; dolong shows its dialogs through montrer
			new Thread(new Runnable() {
				public void run() {
					dolong();
				}
			}).start();
		}
		
	}
	private final class Ok1OnClickListener implements
	DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			
		}
		
}
	
	private final class Cancel1OnClickListener implements
	DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
		
		}
	}

	private final class Ok2OnClickListener implements
	DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			// Stores the account kept from the 'E' reply, with both ports at 0, which associates
			// the existing server account with this application.
			compte compte = new compte(nom1,prenom1,pseudo1,pwd1,portcom1,portsync1);
			
			
			compteGBDD.insertCompte(compte);	
		}
	}

	private final class Cancel2OnClickListener implements
	DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
		
		}
	}
	private final class Ok3OnClickListener implements
	DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
	
		}
	}
	private final class Cancel3OnClickListener implements
	DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
		
		}
	}
	/** Shows dialog id from dolong's worker thread, on the UI thread. */
	private void montrer(final int id) {
		runOnUiThread(new Runnable() {
			public void run() {
				showDialog(id);
			}
		});
	}

	/**
	 * Blocks the calling thread for 9 seconds; an interruption ends the wait early and is ignored.
	 */
	public void tempo() {
	    try {
	        Thread.sleep(9000);
	    } catch (InterruptedException ie) {}
	}
	
	public String dolong() {
		// Lifts StrictMode limits for the current thread so that socket calls made on it are not
		// flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		String msgbin = null;
		int port;
		Socket MyClient = null;
		BufferedReader input = null;
		PrintWriter output = null;
        String msg;
		String ip=idport.getIp();
		port = idport.getPort2();
		
		
		compteGBDD compteGBDD = new compteGBDD(getApplicationContext());
		compteGBDD.open();
		// Any stored row means the application is already tied to an account, which selects
		// DIALOG_ALERT3 below instead of contacting the server.
		Vector ligne=compteGBDD.listeur();	
		String msgfin=null;
		
		
		Vector<String> sl ;
		String pseudo = this.pseudo.getText().toString();
		String nom = this.nom.getText().toString();
		String prenom = this.prenom.getText().toString();
		// ok is true when input is invalid: a phone length other than 9, or an empty last or first
		// name. Only the length is checked, so for example 'abcdefghi' passes.
		boolean ok = false;
		if(pseudo.length()!=9){
			ok = true;
		}
		ok = ok | nom.equals("");
		ok = ok | prenom.equals("");
		
		
		if (!ok) {
			if(ligne.size()==0){
			try {
			
				InetAddress adr = InetAddress.getByName(ip);
				// Request line, for example '#JDUPONT*JEAN*612345678' for the inputs dupont, jean
				// and 612345678.
				String ligne1 = "#J" + this.nom.getText().toString().toUpperCase() +"*"+ this.prenom.getText().toString().toUpperCase() +"*"+ this.pseudo.getText().toString().toLowerCase() ;
										
					try {
						MyClient = new Socket(adr, port);
		
					} catch (Exception err) {
						 // A failed connection is reported and dolong returns before any stream is
						 // opened.
						 principal.signaler(this, "Probleme de connexion");
						 return msgfin;
					}
					input = new BufferedReader(new InputStreamReader(
							MyClient.getInputStream()));
					output = new PrintWriter(new BufferedWriter(
							new OutputStreamWriter(MyClient.getOutputStream())),
							true);
						
					output.println(ligne1);
						
					// A null reply or a failed parse below throws, and the outer catch reports it
					// as a connection problem.
					msgbin = input.readLine();
					
					// A 'C' reply carries a newly created account, which is stored immediately.
					if (msgbin.charAt(0) == 'C') {

						int k=0;
						int deb=2;
						// Wrapping gives every field a '*' terminator and deb=2 skips '#' and the
						// code letter. For example, 'CDUPONT*JEAN*612345678*abc' becomes
						// '#CDUPONT*JEAN*612345678*abc*' and splits into DUPONT, JEAN, 612345678
						// and abc.
						msg="#"+msgbin+"*";

						sl  = new Vector<String>();
						sl.removeAllElements();
						while (k<msg.length()) {
								while (!(msg.charAt(k)=='*')) {
									k++;
								}
								sl.addElement(msg.substring(deb,k));
								k++;
								deb=k;
							}
						// Indices 0 to 3 must exist; a reply with fewer than four fields throws
						// and lands in the outer catch.
						this.nom1 = sl.elementAt(0);
						this.prenom1 = sl.elementAt(1);
						this.pseudo1 = sl.elementAt(2);
						this.pwd1 = sl.elementAt(3);
						this.portcom1=0;
						this.portsync1=0;
						compte compte = new compte(nom1,prenom1,pseudo1,pwd1,portcom1,portsync1);
					
					    compteGBDD.insertCompte(compte);
					    montrer(DIALOG_ALERT1);
					} else if (msgbin.charAt(0) == 'E') {
						int k=0;
						int deb=2;
						msg="#"+msgbin+"*";

						sl  = new Vector<String>();
						sl.removeAllElements();
						while (k<msg.length()) {
								while (!(msg.charAt(k)=='*')) {
									k++;
								}
								sl.addElement(msg.substring(deb,k));
								k++;
								deb=k;
							}
						this.nom1 = sl.elementAt(0);
						this.prenom1 = sl.elementAt(1);
						this.pseudo1 = sl.elementAt(2);
						this.pwd1 = sl.elementAt(3);
						this.portcom1=0;
						this.portsync1=0;
					    montrer(DIALOG_ALERT2);	
					}
					output.close();
					input.close();
					MyClient.close();
					

				} catch (Exception err) {
					principal.signaler(this, "Probleme de connexion");
				}
			
			}else{
				// The stored account is read before DIALOG_ALERT3, whose message shows its pseudo.
				compteGBDD = new compteGBDD(getApplicationContext());
				compteGBDD.open();
				compteGBDD.getCompte();
				montrer(DIALOG_ALERT3);	
			}
		}else {
			 // Invalid input is reported without touching the network or the local store.
			 montrer(DIALOG_ALERT4);	
		}
		return msgfin;
		
	}
}
