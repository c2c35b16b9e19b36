/*
 * Lists the entries from the nivo store as school rows, each with the same icon. Tapping a row
 * records its name in the static src, shows a wait dialog and starts a worker thread. The thread
 * runs dolong, which sends a "#y" request and writes the server's byte stream to logo.jpg under
 * /sdcard/DCIM. After a one-second pause it closes the dialog and opens enfant221. The back button
 * opens enfant2.
 */
package com.elnorix.arnaud.aptuteur;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class enfant22 extends Activity {

	static Vector nivo=new Vector();

    ListView lst;
    ProgressDialog progressDialog;

    /**
     * Name of the tapped school; dolong builds its request from it.
     */
    static String src;
	Spinner abnmt;
    
    static Spinner niv;

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.main22);
	        //dialogue pour cacher l'attente de connexion ou de recherche
	        progressDialog = new ProgressDialog(this);
	   
	      
	       

     	
		Button b1=(Button)findViewById(R.id.Rpage);
		lst=(ListView)findViewById(R.id.lstboxecole);
		
		nivoGBDD p=new nivoGBDD(getApplicationContext());
        p.open();
        // Rows are built in nivo order, so the clicked position i picks the matching nivo element.
        nivo=p.listeur();
        
        ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
		
		for (int k=0;k<nivo.size();k++)
       {
       HashMap<String, String> map = new HashMap<String, String>();  
       String mess=(String)nivo.elementAt(k);
		map.put("img", String.valueOf(R.drawable.ecole));
		map.put("singleMessage3", mess);
	   listItem.add(map);
       	
       }
        SimpleAdapter mSchedule = new SimpleAdapter(this.getBaseContext(), 
	listItem, R.layout.single2,
	 new String[] {"img","singleMessage3"}, new int[] {R.id.img,R.id.singleMessage3});  


		 lst.setAdapter(mSchedule); 
        

		 // enfant2 is started without finishing this screen.
		 b1.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	Intent myIntent = new Intent(enfant22.this, enfant2.class);
		    	startActivity(myIntent);
		    }  
		});
		 /*
		  * Selecionner une école
		  */
		 
		 lst.setOnItemClickListener(new AdapterView.OnItemClickListener(){

         public void onItemClick(AdapterView<?> adapterView, View v, int i, long l)
         {
        	 
        	 
        	 // src is set before the thread starts, so dolong reads the name of the tapped row.
        	 src=(String)nivo.elementAt(i);
        	 //Demarrage de la progressdialog "patientez s'il vous plait"
        	 progressDialog.setMessage("Veuillez patienter s'il vous plait");	
        	 progressDialog.show();
        	 
             new Thread(new Runnable() {
     		 @Override
 			public void run() {
     			
     			try {
     				
     				// dolong returns once the transfer ends or fails. The next screen opens only
     				// if the dialog is still showing after the pause.
     				dolong();
     				
     				Thread.sleep(1000);
     				if (progressDialog.isShowing()) {
     			        //Ne pas oublier de cacher le "progressDialog" lorsqu'on a terminé un traitement
     					progressDialog.dismiss();
     	        	 
     		    	Intent myIntent = new Intent(enfant22.this,enfant221.class);
     		     	startActivity(myIntent);
     				}
     				
     				
     				
     			} catch (InterruptedException e) {
     				e.printStackTrace();
     			}
     				  		}     			  

     		}).start();
         }

		 });
		 
	 }
	 /**
	  * Does the blocking network and file work; it must run off the UI thread, as it is from the
	  * click handler.
	  */
	 public void dolong(){
		    
	
    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

    	StrictMode.setThreadPolicy(policy);

    	String ipp=idport.getIp();
  	  	String esp="";
        
    	Socket socket = null;
    	
    	try{
      		InetAddress ipdrs = InetAddress.getByName(ipp);
      		// Request format: "#y", the school name and four empty fields, separated by "*".
      		String smsc="#y"+src+"*"+esp+"*"+esp+"*"+esp+"*"+esp;
      		try {
    			socket = new Socket(ipdrs, compte.getPortCom());
    		} catch (Exception e) {
    			principal.signaler(this, "Probleme de connexion2");
    			return;
    		}
      	
	         // No reply line is read; the server's answer is taken as the file itself.
	         PrintWriter envoi = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);             
	         envoi.println(smsc);
	        
	         String logo="logo.jpg";
	          
	         
                   try {
                     // Reception du fichier
                     ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
                     
                     FileOutputStream of =new FileOutputStream(new File("/sdcard/DCIM/"+logo));
                     byte[] buf =new byte[1024];
                     int n;
                     while ((n = in.read(buf)) != -1){
                       of.write(buf,0,n);             
                     }   
                     of.close();
                     in.close();
              
                   }
                   catch(Exception e){
                    
                     // File errors get their own message, separate from connection errors.
                     principal.signaler(this, "erreur fichier1");
                   }
    					 
                    try {
                         		
                			// A half-second pause after the transfer, before returning to the
                			// click thread.
                			Thread.sleep(500);
                		
                				} catch (InterruptedException e) {
                					
                				}
    					 
          
                  }    
    	
    	catch (Exception e){
    		principal.signaler(this, "erreur fichier");
    	}
	 
	 
	 }
}
