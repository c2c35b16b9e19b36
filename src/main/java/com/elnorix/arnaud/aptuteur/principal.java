/*
 * Login screen. On start it loads the stored connection state and opens enfant2 at once when the
 * stat is 1; the second button opens enfant1. The connect button shows a progress dialog and runs
 * dolong on a worker thread, then waits five seconds and, if the dialog is still showing,
 * dismisses it and opens enfant0. dolong checks the typed login and password against the stored
 * compte, asks the server for two ports and saves them. It leaves the outcome in the static fields
 * pge, pge1 and portcom.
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
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

public class principal extends Activity {
    ProgressDialog progressDialog;
	private static final int DIALOG_ALERT1 = 10;
	/**
	 * portcom and portsync hold the ports parsed from the server reply in dolong and are reset to
	 * 0 in onCreate. portcom goes back to 0 whenever the exchange fails.
	 */
	static int portsync;
	 static int portcom;
	/**
	 * pge is 1 after a credential match and 0 otherwise. pge1 is set to 1 along with it and drops
	 * to 0 only when the socket cannot be opened.
	 */
	static int pge1;
	static int pge;
	
	EditText logs;
	EditText pass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		progressDialog= new ProgressDialog(this);

		Button b1 = (Button) findViewById(R.id.cnx1);
		Button b2 = (Button) findViewById(R.id.ccpt1);
		logs = (EditText) findViewById(R.id.log1);
		pass = (EditText) findViewById(R.id.passe1);
		portcom=0;
		portsync=0;
		//la base de donnees stat connexion
		statconectGBDD gestionBase1 = new statconectGBDD(getApplicationContext());
    	//on ouvre la base de données pour écrire dedans
    	gestionBase1.open();

    	//on essaie de recuperer l'enregistrement dans la base pour verifier l'existance
    	gestionBase1.getStatConect();
    	Toast.makeText(getApplicationContext(), "stat:"+statconect.getStat(), Toast.LENGTH_LONG).show();
		// A stat of 1 skips the login form and starts enfant2. This activity is not finished, so
		// it stays beneath enfant2.
		if (statconect.getStat()==1){
			Intent intent = new Intent(principal.this, enfant2.class);    
			startActivity(intent);
		}		 
		
		b1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			progressDialog.setMessage("Veuillez patienter s'il vous plait...");
			progressDialog.show();

        // The five-second sleep starts only after dolong returns, so the dialog stays up at least
        // that long even after a quick reply. enfant0 opens only if the dialog is still showing at
        // that point.
        new Thread(new Runnable() {
            public void run() {
              try {
              	dolong();
                 Thread.sleep(5000);
                   if (progressDialog.isShowing()) {
		                             progressDialog.dismiss();
		                             Intent intent = new Intent(principal.this, enfant0.class);    
				startActivity(intent);
		                             }
								   
              } catch (InterruptedException e) {
                                   e.printStackTrace();
                         }
                    }

        }).start();

				}
					});    
    
    	b2.setOnClickListener(new View.OnClickListener() {

    		public void onClick(View v) {
    			Intent intent = new Intent(principal.this, enfant1.class);    
    			startActivity(intent);
    		}
    	});  

	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {

	AlertDialog alert = null;
	switch (id) {

	// Builds and shows an information alert. Its OK listener is empty, so the button only closes
	// it.
	case DIALOG_ALERT1:
		AlertDialog.Builder builder5 = new AlertDialog.Builder(this);
		builder5.setMessage("INFOS SUR L'APPLICATION:");
		builder5.setCancelable(true);
		builder5.setPositiveButton("OK", new Ok3OnClickListener());
		alert = builder5.create();
		alert.show();
		break;

	default:
		break;
	}
	return super.onCreateDialog(id);
	}

	public void dolong() {
		compteGBDD gestionBase1 = new compteGBDD(getApplicationContext());
    	//on ouvre la base de données pour écrire dedans
    	gestionBase1.open();

    	//on essaie de recuperer l'enregistrement dans la base pour verifier l'existance
    	gestionBase1.getCompte();
    	// The non-short-circuit & evaluates both comparisons and gives the same result as &&. A
    	// mismatch only sets pge to 0 and never contacts the server.
    	if (logs.getText().toString().equals(compte.getPseudo())&pass.getText().toString().equals(compte.getPwd()) )
    	{
			
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			String ip = idport.getIp();
			String esp="";	
			
			int port = idport.getPort2();
			pge=1;
			pge1=1;
			try {
				InetAddress ipdrs = InetAddress.getByName(ip);
			
				// esp is empty, so the request is "#P" + pseudo + "**": pseudo ana gives
				// "#Pana**".
				String smsc="#P"+compte.getPseudo()+"*"+esp+"*"+esp;
				String clog="";
				Socket socket = null;
				try {
					// On a connection failure the user is told, pge1 becomes 0, and the exception
					// is rethrown so the outer catch also sets portcom to 0.
					socket = new Socket(ipdrs, port);
				} catch(Exception e) {
					// dolong runs on a worker thread, so the toast is posted to the UI thread
					signaler(principal.this, "Probleme de connexion");
					pge1=0;
					throw e;
				}
				BufferedReader recp = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				PrintWriter send = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);
				send.println(smsc);
				clog=recp.readLine();
				// Wrapping the reply as "#" + reply + "*" makes every field end with a star, and
				// the split starts at index 1 to skip the #. Reply 8001*8002 becomes "#8001*8002*"
				// and yields the fields 8001 and 8002.
				clog="#"+clog+"*";					
				int deb=1;
				Vector champs=new Vector();
				champs.removeAllElements();

				// split the reply on '*' separators
				for (int i = 0; i < clog.length(); i++) {
					if  (clog.charAt(i)=='*') {
						champs.addElement(clog.substring(deb,i));
						deb=i+1;}
				}
				// Fewer than two fields, or non-numeric text, throws, and the outer catch sets
				// portcom to 0. A null reply becomes "#null*", whose single field null fails
				// parseInt the same way.
				portcom=(Integer.parseInt((String)champs.elementAt(0)));
				portsync=(Integer.parseInt((String)champs.elementAt(1)));
				compte log = new compte();
				
				// The ports are set on compte first, then written through updatePortCom and
				// updatePortSync with the pseudo.
				compte.setPortCom(portcom);
				compte.setPortSync(portsync);
				
				compteGBDD.updatePortCom(log,compte.getPseudo());
				compteGBDD.updatePortSync(log,compte.getPseudo());
				send.close();
				recp.close();
				socket.close();								

			} catch(Exception e) {
				// no ports for this login: enfant0 shows the connection problem
				portcom=0;
			} 

			// This two-second pause runs after every credential match, whether or not the exchange
			// succeeded, and adds to the five-second wait in the caller.
			try { 
				Thread.sleep(2000);
			} catch(InterruptedException ex) { }
    	}
    	else{
    		pge=0; 
    	}
		
	}
	

	
	
	/** Shows a toast from a worker thread: the toast is posted to the UI thread. */
	static void signaler(final Activity a, final CharSequence texte) {
		a.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(a.getApplicationContext(), texte, Toast.LENGTH_LONG).show();
			}
		});
	}

	private final class Ok3OnClickListener implements
	DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
	}
	}

}
