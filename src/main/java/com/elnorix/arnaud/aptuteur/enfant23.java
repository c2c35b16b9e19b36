/*
 * Password-change screen. All three fields must be filled, the old password must equal
 * compte.getPwd(), and the new password must match its confirmation; only then is the change sent
 * to the server on a worker thread. The request goes to idport.getIp() on compte.getPortCom(). A
 * reply line of exactly ok stores the new password on compte and through compteGBDD, then shows a
 * confirmation dialog on the UI thread. Connection and I/O failures are reported with
 * principal.signaler, and the return button goes back to enfant2 and finishes this screen.
 */
package com.elnorix.arnaud.aptuteur;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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

public class enfant23 extends Activity{
	EditText pwd1;
	EditText pwd2;
	EditText pwd3;
	/**
	 * Request code passed to showDialog after a successful change and matched in onCreateDialog.
	 */
	private static final int DIALOG_ALERT1= 10; 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main23);

		pwd1 = (EditText) findViewById(R.id.pwd1);
		pwd2 = (EditText) findViewById(R.id.pwd2);
		pwd3 = (EditText) findViewById(R.id.pwd3);
		Button bpwd = (Button) findViewById(R.id.bpwd);
		Button Rpwd = (Button) findViewById(R.id.Rpwd);
		// open and getCompte run here, before either listener is registered, so they come ahead of
		// any click that reads compte.getPwd() or compte.getPseudo().
		compteGBDD gestionBase2 = new compteGBDD(getApplicationContext());
		gestionBase2.open();
		gestionBase2.getCompte();
		Rpwd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(enfant23.this, enfant2.class);    
				enfant23.this.startActivity(intent);
				enfant23.this.finish();
			}
		});
		
		bpwd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// A field counts as empty only when its text is exactly the empty string, so a
				// single space passes. The non-short-circuit | evaluates all three tests and gives
				// the same result as ||.
				if (pwd1.getText().toString().equals("") |pwd2.getText().toString().equals("") | pwd3.getText().toString().equals(""))
				{
					Toast.makeText(getApplicationContext(),"La saisi des champs mot de passe est obligatoire ", Toast.LENGTH_LONG).show();
				}
				
				else{
				// Checks run in this order: the old password against the stored one, then the new
				// password against its confirmation. Each failure shows its own toast and nothing
				// is sent.
				if (compte.getPwd().equals(pwd1.getText().toString())) {
			        if (pwd2.getText().toString().equals(pwd3.getText().toString())) {
						// the server exchange runs off the UI thread
						new Thread(new Runnable() {
						public void run() {
						// StrictMode thread policies apply per thread, so permitAll here relaxes
						// only this worker thread.
						StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
						StrictMode.setThreadPolicy(policy);
						String ip = idport.getIp();
						String esp="";	
						compteGBDD gestionBase1 = new compteGBDD(getApplicationContext());
						gestionBase1.open();
						gestionBase1.getCompte();
						try {
							InetAddress ipdrs = InetAddress.getByName(ip);
							
							// esp is empty, so each trailing "*"+esp adds just a star: pseudo ana
							// with new password x9 gives "#pana*x9***".
							String smsc="#p"+compte.getPseudo()+"*"+pwd2.getText().toString()+"*"+esp+"*"+esp+"*"+esp;
							String clog="";
							try {
								Socket socket = null;
								try {
									// This is the port that principal.dolong stores with
									// compte.setPortCom. If the connection fails, the user is told
									// and run returns at once, skipping the pause below.
									socket = new Socket(ipdrs, compte.getPortCom());
								} catch(Exception e) {
									principal.signaler(enfant23.this, "Probleme de connexion");
									return;
								}
								BufferedReader recp = new BufferedReader(new InputStreamReader(socket.getInputStream()));
								PrintWriter send = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);
								send.println(smsc);

								// readLine returns null if the server closes without sending a
								// line; equals then throws and the outer catch reports a
								// connection problem. Any reply other than ok changes nothing
								// locally and shows no message.
								clog=recp.readLine();
								if (clog.equals("ok")){
									compte log = new compte();
									// The new password is set on compte before updatePwdCompte is
									// called with a fresh compte and the pseudo.
									compte.setPwd(pwd2.getText().toString());
									compteGBDD.updatePwdCompte(log,compte.getPseudo());
									// showDialog has to run on the UI thread, so it is posted from
									// the worker.
									runOnUiThread(new Runnable() {
										public void run() {
											showDialog(DIALOG_ALERT1);
										}
									});
								}								

								send.close();
								recp.close();
								socket.close();
								try { 
									Thread.sleep(2000);
								} catch(InterruptedException ex) { }

							} catch(Exception e) 
							{
								principal.signaler(enfant23.this, "Probleme de connexion");
							}
						} catch(Exception e) {
							principal.signaler(enfant23.this, "Probleme de connexion");
						} 
						}
						}).start();
					}
					else
					{
						Toast.makeText(getApplicationContext(),"Les nouveaux mots de passe saisis ne sont pas identiques", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(),"L'ancien mot de passe est incorect ", Toast.LENGTH_LONG).show();
				}
			}}
		}); 
		
	}
	
	@Override  
	protected Dialog onCreateDialog(int id) {

		AlertDialog alert= null;
		// Only DIALOG_ALERT1 builds a dialog. It is shown here directly, and the method still
		// returns the superclass result.
		switch (id) {
		case  DIALOG_ALERT1 :
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Votre mot de passe a ete modifié");
			builder.setCancelable(true);
			// Both listeners have empty bodies, so tapping either button only closes the dialog,
			// which AlertDialog buttons do by default.
			builder.setPositiveButton("OK", new OkOnClickListener());
			builder.setNegativeButton("ANNULER", new CancelOnClickListener());
			alert = builder.create(); 
			alert.show();
			break;
		 

		default:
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

	}
	}
}
