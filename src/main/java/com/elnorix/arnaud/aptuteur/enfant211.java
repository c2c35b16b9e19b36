/*
 * Shows the conversation between the account's pseudo and the contact held in enfant21.src, and
 * sends new messages to the server. On creation it clears the contact's pending-reception flag,
 * then builds the list from the local message store using three parallel vectors: text, direction
 * and date. The send button starts a worker thread that writes one request line to the server at
 * idport.getIp() and compte.getPortCom() and reads one reply line. Only an "ok" reply stores the
 * message as outgoing and rebuilds the list, and the new adapter is handed to the UI thread.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class enfant211 extends Activity {

	static Vector nivo=new Vector();

    /**
     * Dialog id that onCreateDialog answers to.
     */
    private static final int DIALOG_ALERT = 10;
    
    

    ListView lst;
    Spinner niv;
	EditText mess;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.main211);

		Button b1=(Button)findViewById(R.id.Rdiscm);
		Button b2=(Button)findViewById(R.id.sendm);
		mess=(EditText)findViewById(R.id.messdm);
		lst=(ListView)findViewById(R.id.lstbox2);
	
		TextView ctcname=(TextView)findViewById(R.id.contact);

		messageGBDD message2 =new messageGBDD(getApplicationContext());
		message2.open();
		
		contactGBDD contact2 =new contactGBDD(getApplicationContext());
		contact2.open();

		ctcname.setText(enfant21.src);
		
		//Reinitialisation de Etat_Contact
		contact2.getContactbyId(enfant21.src);
		// getContactbyId fills the static contact state that getEtatrcp reads; a value of 1 is
		// reset to 0 and written back for enfant21.src, so the contact no longer shows as having
		// unread messages.
		if(contact.getEtatrcp()==1){
			contact log=new contact();
			contact.setEtatrcp(0);
			contact2.updateContact2(enfant21.src,log);
		}
		/*
		 *couplecom est une variable qui contient le couple d'utilisateur 
		 *dans un sens souhaité (utilisateur-contact) 
		 */
		
		String couplecom0=compte.getPseudo()+"-"+enfant21.src;
		
		
		// listeur, listeur1 and listeur3 give the text, the direction ("in"/"out") and the date
		// for the same "pseudo-src" couple, and the loop reads them by the same index k, so they
		// must line up entry for entry.
		Vector messagers=message2.listeur(couplecom0);

		Vector messagers1=message2.listeur1(couplecom0);

		Vector messagers2=message2.listeur3(couplecom0);
		
		 
		ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
		
		 for (int k=0;k<messagers.size();k++){
	        	HashMap<String, String> map = new HashMap<String, String>();  
	        	String mess=(String)messagers.elementAt(k);
	        	String iom=(String)messagers1.elementAt(k);
	        	String dat=(String)messagers2.elementAt(k);
	        	// An "out" message "salut" becomes the sortie icon with "MOI:salut", a newline,
	        	// then its date; "in" uses the entree icon and the contact name as prefix. Any
	        	// other direction leaves the map empty, but the row is still added.
	        	if(iom.equals("out")){
	        		map.put("img", String.valueOf(R.drawable.sortie));
	        		map.put("singleMessage3", "MOI:"+mess+"\n"+dat);
	        		}
	        		if (iom.equals("in")){
	            		map.put("img", String.valueOf(R.drawable.entree));
	            		map.put("singleMessage3", enfant21.src+":"+mess+"\n"+dat);
	            		}
				  listItem.add(map); 
	        	
	        	}
		 // The icon is stored as the drawable id in string form, and SimpleAdapter binds the "img"
		 // and "singleMessage3" keys to the matching views of the single2 layout.
		 SimpleAdapter mSchedule = new SimpleAdapter(this.getBaseContext(), 
				 listItem, R.layout.single2,
				 new String[] {"img","singleMessage3"}, new int[] {R.id.img,R.id.singleMessage3});  
				 
				 lst.setAdapter(mSchedule); 
	
		  
	
	// Finishing after starting enfant21 keeps this screen from staying on the back stack.
	b1.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
	  		Intent myIntent = new Intent(enfant211.this, enfant21.class);
	    	startActivity(myIntent);
	    	finish();
	    }
	});
	
	b2.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
	    	// the server exchange runs off the UI thread; the list and the field change on it
	    	new Thread(new Runnable() {
	    	public void run() {
	    	// Lifts StrictMode limits for this worker thread, which does socket and database work.
	    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

	    	StrictMode.setThreadPolicy(policy);
	     
	    	String ipp=idport.getIp();
	  	  	String esp="";
	  	  	Date date = new Date();
	        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	        
	        String dte=format.format(date);
	        
	        // getCompte runs before compte.getPseudo and compte.getPortCom are read below.
	        compteGBDD bds2 =new compteGBDD(getApplicationContext());
			bds2.open();
			bds2.getCompte();    
	    	
	    	String messe=mess.getText().toString();
	    	
	    	// Caps the text at 160 characters; a 200-character entry is sent and stored as its
	    	// first 160.
	    	if(messe.length()>160){
	    		messe=messe.substring(0, 160);
	    	}
	    	
	    	Socket socket = null;
	    	
	    	try{
	      		InetAddress ipdrs = InetAddress.getByName(ipp);
	      		// Request format: "#c", then pseudo, contact, text and two empty fields, separated
	      		// by "*".
	      		String smsc="#c"+compte.getPseudo()+"*"+enfant21.src+"*"+messe+"*"+esp+"*"+esp;
	      		try {
	    			// If the connection fails, it is reported and run returns before any stream is
	    			// opened.
	    			socket = new Socket(ipdrs, compte.getPortCom());
	    		} catch (Exception e) {
	    			
	    			principal.signaler(enfant211.this, "Probleme de connexion");
	    			return;
	    		}
	      	
		    	BufferedReader recp = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		         PrintWriter envoi = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);             
		         envoi.println(smsc);	
	        
		         // A null reply fails at equals and is reported by the outer catch.
		         String str = recp.readLine();
		         
	    	if(str.equals("ok")){
	            String i_o="out";
	            String couplecom=compte.getPseudo()+"-"+enfant21.src;
	            message m4=new message(compte.getPseudo(),enfant21.src,messe,couplecom,i_o,dte);
	    		// The message is stored as "out" with the formatted timestamp before the list is
	    		// re-read, so it appears in the rebuilt list.
	    		messageGBDD.insertMessage(m4);
	    		/*
	    		 *maintenant on va recuperer tout les messages du couple utilisateur-contact
	    		 */
	    		Vector messageur=messageGBDD.listeur(couplecom);
	    		Vector in_out=messageGBDD.listeur1(couplecom);

	    		Vector messagers2=messageGBDD.listeur3(couplecom);
	    		
	     		 ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
	    		 for (int k=0;k<messageur.size();k++){
	            	HashMap<String, String> map = new HashMap<String, String>();  
	            	String mess=(String)messageur.elementAt(k);
	            	String iom=(String)in_out.elementAt(k);
	            	String dat=(String)messagers2.elementAt(k);
	            	if(iom.equals("out")){
	            		map.put("img", String.valueOf(R.drawable.sortie));
	            		map.put("singleMessage3", "MOI:"+mess+"\n"+dat);
	            		}
	            		if (iom.equals("in")){
	                		map.put("img", String.valueOf(R.drawable.entree));
	                		map.put("singleMessage3", enfant21.src+":"+mess+"\n"+dat);
	                		}
					  listItem.add(map); 	
	            	}
	    		 final SimpleAdapter mSchedule = new SimpleAdapter(enfant211.this.getBaseContext(), 
	    				 listItem, R.layout.single2,
	    				 new String[] {"img","singleMessage3"}, new int[] {R.id.img,R.id.singleMessage3});  
	    				 
	    		 // Views may only be changed on the UI thread, so setting the adapter and clearing
	    		 // the text field are posted there.
	    		 runOnUiThread(new Runnable() {
	    		 public void run() {
	    				 lst.setAdapter(mSchedule); 
	    		 mess.setText("");
	    		 }
	    		 });
	         }
	      else
	    	  principal.signaler(enfant211.this, "Probleme de connexion");
	    		
	    		// The streams and socket are closed whether or not the reply was "ok".
	    		envoi.close();
		 	    recp.close();
	    	 	socket.close();
		    	 
		    	try {
		    			
		    			// This two-second pause holds only the worker thread, not the screen.
		    			Thread.sleep(2000);
		    		
		    				} catch (InterruptedException e) {
		    					
		    				}

	    	}
	    	
	    	catch (Exception e){
	    		// DNS lookup, stream, reading and storage errors all end here with the same
	    		// message.
	    		principal.signaler(enfant211.this, "Probleme de connexion");
	    	}
	    	
	       	
	    	}
	    	}).start();
	    }
	});
	 }
	 
	 
	 
	 
	 
	 /**
	  * For DIALOG_ALERT it builds and shows an alert with ANNULER and ENVOYER; both listeners have
	  * empty bodies, so either button only closes it. Every id falls through to the superclass
	  * result.
	  */
	 @Override
	    protected Dialog onCreateDialog(int id) {
	        
	        switch (id) {
	        case (DIALOG_ALERT):

	        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		builder.setMessage("Que souhaitez vous faire ?");
	    		builder.setCancelable(true);
	    		builder.setNegativeButton("ANNULER", new CancelOnClickListener());
	    		builder.setPositiveButton("ENVOYER", new OkOnClickListener());
	    		AlertDialog dialog = builder.create();
	    		dialog.show();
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
