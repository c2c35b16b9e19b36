/*
 * Home screen of a logged-in session. Each network button shows the shared progress dialog and
 * starts a thread that runs one dolong method, sleeps five seconds, and opens the next screen only
 * if the dialog is still showing. The dolong methods send one line over a new TCP socket to
 * idport.getIp() on compte.getPortCom(): '#', a command letter, then '*'-separated fields. List
 * replies come as a count line, then one connection per index. Results go to the message, contact
 * and nivo tables or to the static info and indice, and a countdown thread calls dolong2 unless
 * onDestroy interrupts it.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

public class enfant2  extends Activity {
	
	/**
	 * Request code passed to showDialog by the search button and matched in onCreateDialog.
	 */
	private static final int DIALOG_ALERT1 = 10;
	
	ProgressDialog progressDialog;
	
	 /**
	  * Static, so the values outlive this activity instance; dolong1 fills both, and the info
	  * button resets indice before each fetch.
	  */
	 static String info,indice;
	 
	 EditText et;
	 
	 static TextView tv;
	 
	 /**
	  * Inflated once in onCreate and reused as the body of the search dialog, so its text field
	  * keeps what was typed between openings.
	  */
	 View alertDialogView;
	 
	 AlertDialog dialog;

	 /**
	  * Logout countdown, started at the end of onCreate and interrupted in onDestroy.
	  */
	 Thread minuteur;
	
	
	protected void onCreate(Bundle savedInstanceState) {
   	 	
	  super.onCreate(savedInstanceState);
	  
	  setContentView(R.layout.main2);
	  
	  // Shared by the box, info and search-OK flows; their threads check isShowing after the wait,
	  // so a dialog dismissed in the meantime means the next screen is not opened.
	  progressDialog = new ProgressDialog(this);
	   
	  Button Rm= (Button)findViewById(R.id.RM);
	  Button box = (Button)findViewById(R.id.rbox);
	  Button bmur=(Button)findViewById(R.id.wallschool);
	  Button bpara=(Button)findViewById(R.id.bparametre);
      Button binfo=(Button)findViewById(R.id.info);
      Button beschool=(Button)findViewById(R.id.eschool);
      Button bparta=(Button)findViewById(R.id.partenaire);
	  
	  alertDialogView  = LayoutInflater.from(this).inflate(R.layout.alertedialogperso, null);
	  
	  compteGBDD conductCPT = new compteGBDD(getApplicationContext());
      conductCPT.open();
		
		// The return value is ignored; later code reads account data through the static getters of
		// compte.
		conductCPT.getCompte();
		
		messageGBDD messages = new messageGBDD(getApplicationContext());
		messages.open();
		
		nivoGBDD nivos = new nivoGBDD(getApplicationContext());
		nivos.open();
		
		contactGBDD contacts = new contactGBDD(getApplicationContext());
	    contacts.open();
		
		 box.setOnClickListener(new View.OnClickListener(){

	    	// Fetches pending messages into the local tables, then opens the inbox list.
	    	public void onClick(View v) {
	    		progressDialog.setMessage("Veuillez patienter s'il vous plait");
	    		progressDialog.show();
	    		new Thread(new Runnable(){
					   public void run(){
					    try {
					            dolong();
						    	// The five-second wait starts only after dolong returns, so it
						    	// adds to the network time rather than bounding it.
						    	Thread.sleep(5000);
								if(progressDialog.isShowing()){
									   progressDialog.dismiss();
									   Intent intent = new Intent(enfant2.this,enfant21.class);
							    		startActivity(intent);}
								}
					    catch (InterruptedException e)
					    {
					            e.printStackTrace();
					    }
					   }
					  }).start();
	    		
	    	    }
	    });
		 
		 bmur.setOnClickListener(new View.OnClickListener(){

		    	public void onClick(View v) {
		    		// The first request builds the dialog through onCreateDialog.
		    		showDialog(DIALOG_ALERT1);
		    	       
		    	    }
		    });
		 
		 bpara.setOnClickListener(new View.OnClickListener(){

		    	public void onClick(View v) {
		    	      // Opens the settings screen directly, with no network call or progress
		    	      // dialog.
		    	      Intent intent = new Intent(enfant2.this,enfant23.class);
		    		  startActivity(intent);

		    	       
		    	    }
		    });
		 
		 beschool.setOnClickListener(new View.OnClickListener(){

		    	public void onClick(View v) {
		    	       Toast t = Toast.makeText(getApplicationContext(), "Indisponible dans cette version de l'application", Toast.LENGTH_LONG);
			    	 	  t.show();

		    	       
		    	    }
		    });
		 
		 bparta.setOnClickListener(new View.OnClickListener(){

		    	public void onClick(View v) {
		    	      Toast t = Toast.makeText(getApplicationContext(), "Indisponible dans cette version de l'application", Toast.LENGTH_LONG);
		    	 	  t.show();

		    	    }
		    });
		 
		 
		 
		 
		 binfo.setOnClickListener(new View.OnClickListener(){

		 	public void onClick(View v) {
		 		// dolong1 catches its exceptions silently, so if it fails before parsing, indice
		 		// stays null instead of keeping the previous answer.
		 		indice=null;
		 		 progressDialog.setMessage("Veuillez patienter s'il vous plait...");
		             progressDialog.show();
		 		new Thread(new Runnable(){
					   public void run(){
					    try {
					            dolong1();
						    	Thread.sleep(5000);
								if(progressDialog.isShowing()){
									   progressDialog.dismiss();
									 Intent intent = new Intent(enfant2.this,enfant24.class);
							    		startActivity(intent);
							    		
								}
					 	    }
					    catch (InterruptedException e)
					    {
					            e.printStackTrace();
					    }
					   }
					  }).start();
		 	       
		 	    }
		 });
		 
		 // Runs dolong2 off the UI thread, as the automatic logout below does.
		 Rm.setOnClickListener(new View.OnClickListener(){

		 	public void onClick(View v) {

		 // No progress dialog here; on success dolong2 itself opens principal and finishes this
		 // screen.
		 new Thread(new Runnable(){
			   public void run(){
				   dolong2();
			   }}).start();

		 	       
		 	    }
		 });  
		 
		 
	
		 
	// disconnects automatically after about 30 minutes, unless this screen is destroyed first
	minuteur=new Thread(new Runnable(){
		   public void run(){
			
			   // Ticks 0 to 1798 each sleep one second, and tick 1799 calls dolong2 without
			   // sleeping: 1799 seconds, just under 30 minutes. An interrupt during a sleep
			   // returns without logging out.
			   for(int x=0;x<1800;x++){
				   if(x==1799){dolong2();break;}
		    try {
		    	Thread.sleep(1000);
		    }
		    catch(InterruptedException e) {return;}
		   }}});
	minuteur.start();
	
		
}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// a finished home screen must not log out a later session
		minuteur.interrupt();
	}
	@Override
	    protected Dialog onCreateDialog(int id) {
		  // Builds the search dialog around the shared inflated view, with OK starting the search
		  // and ANNULER only dismissing.
		  switch (id) {

				case DIALOG_ALERT1:
					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					
					builder.setView(alertDialogView);
				    builder.setTitle("Recherche:");
				    builder.setCancelable(true);
				    builder.setPositiveButton("OK", new OkOnClickListener());
				    builder.setNegativeButton("ANNULER", new CancelOnClickListener());
				    dialog = builder.create();
				    
				    dialog.show();
					
					// returned, so that showDialog keeps this dialog and shows it again
					return dialog;
		        }
				
		  	// Any other id falls back to the default handling.
		  	return super.onCreateDialog(id);
		    

		}
		  
		private final class OkOnClickListener implements
				DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int which) {
				
		    	   // Stored in the field before the thread starts, because dolong3 reads
		    	   // the search text from it.
		    	   et=(EditText)alertDialogView.findViewById(R.id.ET1);
		    	   
		    	  // Same wait-then-navigate pattern as the box button, leading to the results
		    	  // screen.
		    	  progressDialog.setMessage("Veuillez patienter s'il vous plait");
		    	  progressDialog.show();
		    	  new Thread(new Runnable(){
					   public void run(){
					    try {
					            dolong3();
						    	Thread.sleep(5000);
								if(progressDialog.isShowing()){
								   progressDialog.dismiss();
								   Intent intent = new Intent(enfant2.this,enfant22.class);
							    		startActivity(intent);}
								}
						    	
					    
					    catch (InterruptedException e)
					    {
					            e.printStackTrace();
					    }
					   }
					  }).start();
		    	   
		    	   
		}
	
		    
				
		}
		
		private final class CancelOnClickListener implements
		DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int which) {
			// The entered text stays in the reused view after dismissing.
			dialog.dismiss();
	}

    }

	/**
	 * Logs out on the server, and on an "ok" reply resets the local connection state and ports
	 * before returning to principal.
	 */
	public void dolong2() {//STOP
		  
		
              // Allows network calls on whatever thread calls this.
              StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
              StrictMode.setThreadPolicy(policy);
		

          	 compteGBDD conductCPT = new compteGBDD(getApplicationContext());
          	 conductCPT.open();
           conductCPT.getCompte();
           
          	
        	String ip=idport.getIp();
     
        
        	// Filler for the unused slots: every request here keeps four '*' separators after its
        	// first field.
        	String esp="";
        	
           try{
        	
        	Socket socket=null;
        	BufferedReader recp;
        	PrintWriter send;
        	InetAddress ipdrs=InetAddress.getByName(ip);

        
        	// With pseudo "abc" this is "#Xabc****".
        	String smsc="#X"+compte.getPseudo()+"*"+esp+"*"+esp+"*"+esp+"*"+esp;
        
        	
        	try{
        	// A failed connect reports the problem and returns before any local state is changed.
        	socket = new Socket(ipdrs, compte.getPortCom());}catch(Exception e){principal.signaler(this, "Probleme de connexion");
		 	 return;}
        	  
        	
        	recp = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			// Auto-flush is on, so println sends the line at once.
			send =new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);
	
			send.println(smsc);
			
			// A null reply (server closed without answering) throws in equals below, and the outer
			// catch reports it.
			String info=recp.readLine();
		
		
			
			// Only an exact "ok" reply changes local state; any other reply leaves the session as
			// it was.
			if(info.equals("ok")){
				

        		 statconectGBDD con = new statconectGBDD(getApplicationContext());
                 con.open();
                 
                 statconect log =new statconect();
                 // State 0 is written to the connection-status table.
                 log.setStat(0);
                 
                 con.updateState(log);
                 
                 compte lo = new compte();
                 // These setters are static, changing the account-wide values read through
                 // compte.getPortCom; lo and the pseudo are then passed to the database updates.
                 compte.setPortCom(0);
                 compte.setPortSync(0);
                 
        		conductCPT.updatePortCom(lo, compte.getPseudo());
        		conductCPT.updatePortSync(lo, compte.getPseudo());

        		
        		Intent intent = new Intent(enfant2.this,principal.class);

	    		startActivity(intent);
	    		
	    		// finish leads to onDestroy, which interrupts the countdown thread.
	    		finish();}
	 	 		
			
			send.close();

			recp.close();

			socket.close();
        	try{
    			  // Two-second pause before the method returns.
    			  Thread.sleep(2000);
    			}
    			catch(InterruptedException e){}

        } 
  catch(Exception e) {principal.signaler(this, "Probleme de connexion");}
	
		
		
	}
	
	
	/**
	 * Downloads pending messages: the "#w" request returns a count, then each index k is fetched
	 * with "#z" as one line "sender*content*sentAt".
	 */
	public void dolong() {//CHECK
		  
    	

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
		

       	String ip=idport.getIp();
        
        String esp="";
        
        // Any exception inside, such as a non-numeric count or a malformed entry, ends the method
        // silently; messages already stored stay stored.
        try{
        	String inout="in";

        	
        	Socket socket=null;
        	BufferedReader recp;
        	PrintWriter send;
        	InetAddress ipdrs=InetAddress.getByName(ip);

        	
        	String smsc="#w"+compte.getPseudo()+"*"+esp+"*"+esp+"*"+esp+"*"+esp;
        	
        	try{
	        	socket = new Socket(ipdrs, compte.getPortCom()); }catch(Exception e){Toast t = Toast.makeText(getApplicationContext(), "Probleme de connexion", Toast.LENGTH_LONG);
			 	 t.show();}
			recp = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			send =new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);
			send.println(smsc);
			// Decimal text; a null or non-numeric line makes the parseInt below throw, so nothing
			// is fetched.
			String  count = recp.readLine();
		
			// The count connection is closed before the per-message requests; each message uses
			// its own socket.
			send.close();
			recp.close();
			socket.close();
			try{
				  Thread.sleep(2000);
				}
				catch(InterruptedException e){}
			
			
			int k=0;
		
			// A count of 0 skips fetching; the loop below parses the same count again on every
			// pass.
			if(Integer.parseInt(count) == 0){
				
				
			}	else{
				
				while( k < Integer.parseInt(count)){
					Socket socket1=null;
		        	BufferedReader recp1;
		        	PrintWriter send1;
		        	InetAddress ipdrs1=InetAddress.getByName(ip);

		        	
		        	// For k = 2 this is "#z2****".
		        	String smsc1="#z"+k+"*"+esp+"*"+esp+"*"+esp+"*"+esp;
		        	
		        	try{
			        	socket1 = new Socket(ipdrs1, compte.getPortCom()); }catch(Exception e){Toast t = Toast.makeText(getApplicationContext(), "Probleme de connexion2", Toast.LENGTH_LONG);
					 	 t.show();}
					recp1 = new BufferedReader(new InputStreamReader(socket1.getInputStream()));
					send1 =new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket1.getOutputStream())),true);
					
					
					send1.println(smsc1);
					
					String  entry = recp1.readLine();
					
					
					int p=0;
					int h=1;
					
				 	// Tracing "ana*salut*12h": it becomes "#ana*salut*12h*". h starts at 1 to skip
				 	// the '#', and each '*' adds substring(h, p), giving "ana", "salut", "12h".
				 	// The added trailing '*' captures the last field. Fewer than three fields
				 	// makes elementAt throw, which stops the remaining messages.
				 	entry="#"+entry+"*";

					
				 	Vector v = new Vector();
					v.removeAllElements();

				while(p < entry.length()){
					
					if(entry.charAt(p) == '*'){
						
						v.addElement(entry.substring(h, p));
						h=p+1;
						
						
					}		
									
					
					p++;
					}
				

				String sender =(String) v.elementAt(0);
				
				String content =(String) v.elementAt(1);
				
				String sentAt =(String) v.elementAt(2);
				
				// Conversation key, account pseudo then sender, joined by '-'.
				String couple=compte.getPseudo()+"-"+sender;
							
			
				
				// inout "in" marks the message as received, with this account as recipient.
				message msg =new message(sender,compte.getPseudo(),content,couple,inout,sentAt);
				
				messageGBDD.insertMessage(msg);

				// The comparison below reads contact.getNom() statically after this lookup; a
				// match updates the sender's contact and any other result inserts a new one.
				contactGBDD.getContactbyId(sender);
				 
				
				if(sender.equals(contact.getNom())){
					

					// State 1 is the value enfant21 shows with the envelope icon.
					contact logs =new contact(sender,1);
					contactGBDD.updateContact(sender,logs);


					}
				else{
					
					int etatrcp=1;
					
					contactGBDD.insertContact(new contact(sender,etatrcp));
					
				}
		    
				send1.close();
				recp1.close();
				socket1.close();
				// One plus two seconds after each message, so four messages add about 12 seconds
				// before the click handler's own five-second wait.
				try{
					  Thread.sleep(1000);
					}
					catch(InterruptedException e){}
				k++;

				try{
					  Thread.sleep(2000);
					}
					catch(InterruptedException e){}
					  
				}
			

			}

			try{
				  Thread.sleep(1000);
				}
				catch(InterruptedException e){}

        } 
  catch(Exception e) {}
	
		
	}
	

	
	
	
	/**
	 * Runs a search: "#h" with the typed text returns a count, then each index k is fetched with
	 * "#r" and stored as one nivo row.
	 */
	public void dolong3() {//SEARCH
		  
		
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
		

        	String ip=idport.getIp();

        	String esp="";
        	
        try{

        	
        	Socket socket=null;
        	BufferedReader recp;
        	PrintWriter send;
        	InetAddress ipdrs=InetAddress.getByName(ip);

        	
        	
        	
        	// Upper-cased first, so typing "lycee" sends "#hLYCEE****".
        	String smsc="#h"+et.getText().toString().toUpperCase()+"*"+esp+"*"+esp+"*"+esp+"*"+esp;
        	
        	try{
	        	socket = new Socket(ipdrs, compte.getPortCom()); }catch(Exception e){Toast t = Toast.makeText(getApplicationContext(), "Probleme de connexion", Toast.LENGTH_LONG);
			 	 t.show();}
			recp = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			send =new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);
			send.println(smsc);
			String  count = recp.readLine();
			
			send.close();
			recp.close();
			socket.close();
			try{
				  Thread.sleep(2000);
				}
				catch(InterruptedException e){}
			
			
			int k=0;
		
		
			
			// Cleared after the count line is read but before it is parsed, so a non-numeric count
			// leaves the table empty.
			nivoGBDD.removeAllnivo();
			
		
			
			while( k < Integer.parseInt(count)){
				
				Socket socket1=null;
	        	BufferedReader recp1;
	        	PrintWriter send1;
	        	InetAddress ipdrs1=InetAddress.getByName(ip);

	        	
	        	
	        	// For k = 0 this is "#r0****".
	        	String smsc1="#r"+k+"*"+esp+"*"+esp+"*"+esp+"*"+esp;
	        	
	        	try{
		        	socket1 = new Socket(ipdrs1, compte.getPortCom()); }catch(Exception e){Toast t = Toast.makeText(getApplicationContext(), "Probleme de connexion2", Toast.LENGTH_LONG);
				 	 t.show();}
				recp1 = new BufferedReader(new InputStreamReader(socket1.getInputStream()));
				send1 =new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket1.getOutputStream())),true);
				send1.println(smsc1);
				
				String  entry = recp1.readLine();
				
				// The whole reply line becomes the row; it is not split on '*'.
				nivo ecole = new nivo(entry);
				
				nivoGBDD.insertNivo(ecole);
				
				
				
				send1.close();
				recp1.close();
				socket1.close();
				try{
					  Thread.sleep(1000);
					}
					catch(InterruptedException e){}
				k++;

				try{
					  Thread.sleep(2000);
					}
					catch(InterruptedException e){}
				
				
					   
			}
			

			try{
				  Thread.sleep(1000);
				}
				catch(InterruptedException e){}

        } 
  catch(Exception e) {}
	
		
		
	}
	
	

	/**
	 * Fetches the info text: one request, one reply line split into indice and info.
	 */
	public void dolong1() {//INFO
		  
		
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
		
        	
       	compteGBDD conductCPT = new compteGBDD(getApplicationContext());
       	conductCPT.open();
        conductCPT.getCompte();
        	

        	String ip=idport.getIp();

        	String esp="";
        	
        try{

        	
        	Socket socket=null;
        	BufferedReader recp;
        	PrintWriter send;
        	InetAddress ipdrs=InetAddress.getByName(ip);

        	
        	// No account name is sent: the request is just "#I****".
        	String smsc="#I"+esp+"*"+esp+"*"+esp+"*"+esp+"*"+esp;
        	
        	try{
	        	socket = new Socket(ipdrs, compte.getPortCom()); }catch(Exception e){Toast t = Toast.makeText(getApplicationContext(), "Probleme de connexion", Toast.LENGTH_LONG);
			 	 t.show();}
			recp = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			send =new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);
			send.println(smsc);
			String  entry = recp.readLine();
			
			
			int p=0;
			int h=1;
			

		 	// Same split as in dolong: the added '#' and trailing '*' make every field end at a
		 	// '*'.
		 	entry="#"+entry+"*";

			
		 	Vector v = new Vector();
			v.removeAllElements();

			
			while(p < entry.length()){
				
				if(entry.charAt(p) == '*'){
					
					v.addElement(entry.substring(h, p));
					h=p+1;
					
					
				}		
								
				
				p++;
				}
			

			 // A reply "3*Bonjour$a tous" gives indice "3" and info "Bonjour", a line break, then
			 // "a tous".
			 indice =(String) v.elementAt(0);
			
			 info =(String) v.elementAt(1);
			 

			 // '$' marks a line break
			 for(int r=0;r<info.length();r++){
					
					// Each '$' is replaced by one character, so the length stays the same and the
					// scan continues past it.
					if(info.charAt(r)=='$'){
						
						info=info.substring(0, r)+"\n"+info.substring(r+1);
					}
				}
			
			send.close();
			recp.close();
			socket.close();
			try{
				  Thread.sleep(2000);
				}
				catch(InterruptedException e){}

        } 
  catch(Exception e) {}
	
		
		
	}

	


  

}
