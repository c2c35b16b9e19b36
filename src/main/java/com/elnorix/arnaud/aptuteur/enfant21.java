/*
 * Builds the contact list screen from the contact table: every stored name gets a row with the
 * school icon and a second icon chosen by its reception state. Tapping a row stores that name in
 * the static src and opens enfant211. The button starts a new home screen and closes this one.
 */
package com.elnorix.arnaud.aptuteur;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class enfant21  extends Activity {
	
	
	private static final int DIALOG_ALERT = 10;
	
	 /**
	  * Static, so the tapped name stays set after this activity is left.
	  */
	 static String src;
	 ListView lst;
	 ProgressDialog progressDialog;
	
	   
	 
	
	
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	 
	setContentView(R.layout.main21);
	
	  progressDialog = new ProgressDialog(this);
	   
	  Button b1= (Button)findViewById(R.id.Rbox);
	  lst= (ListView)findViewById(R.id.lstbox);
	
	  
	  messageGBDD messages = new messageGBDD(getApplicationContext());
	  messages.open();
	  
	  contactGBDD contacts=new contactGBDD(getApplicationContext());
	  contacts.open();
	  
	    // Final so the item listener can use it; row positions match its indices because exactly
	    // one map is added per entry, in order.
	    final Vector messagers1=contacts.listeur();
	
	     ArrayList<HashMap<String, String>> listItem=new ArrayList<HashMap<String,String>>();
	  
            for(int k=0;k<messagers1.size();k++)

		   {   
	            HashMap<String, String> map = new HashMap<String, String>();
			    
	            String mess=(String)messagers1.elementAt(k);
			  	
			    contacts.getContactbyId(mess);
			  	
			  
			  	// Read statically after the lookup. A state other than 0 or 1 leaves the map
			  	// without any of the three keys, but the row is still added, keeping positions
			  	// aligned.
			  	int etatc=contact.getEtatrcp();
			  	
			  
			  	if(etatc==1){
			  		
			  		 // Drawable ids are stored as strings because SimpleAdapter passes string
			  		 // values and parses them as resource ids for ImageViews.
			  		 map.put("img",String.valueOf(R.drawable.ecole));  
 				     map.put("singleMessage2", mess);
 				    map.put("img2",String.valueOf(R.drawable.envelops));
			  		
			  	}
			  	
     			if(etatc==0){
			  		
     				map.put("img",String.valueOf(R.drawable.ecole));  
 				    map.put("singleMessage2", mess);
     				map.put("img2",String.valueOf(R.drawable.ptcar));
			  		
			  	}
			  	
 			   
 			   
	          listItem.add(map);
	             
		    } 
            
	    
		    SimpleAdapter mSchedule=new SimpleAdapter (this.getBaseContext(),
			 listItem ,
			 R.layout.single,
			 new String[] {"img", "singleMessage2", "img2"},
			 new int[] { R.id.img, R.id.singleMessage2, R.id.img2});
		  	
		    lst.setAdapter(mSchedule);
		    
		    
		   
		    
		    b1.setOnClickListener(new View.OnClickListener(){
				 public void onClick(View v){
					 
				       // The new enfant2 runs onCreate again, which starts its own logout
				       // countdown.
				       Intent intent = new Intent(enfant21.this,enfant2.class);
					   startActivity(intent);
					   finish();
					   
					 
				     	}
				 
			 	}
				 
			    );
		    
		    
		    lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            public void onItemClick(AdapterView<?> parent, View view,
	                    int position, long id) {
	            	
	            	src=(String) messagers1.elementAt(position);
  
     	    Intent intent = new Intent(enfant21.this,enfant211.class);
			startActivity(intent);
	      
	        }
	 });
 
		   
 }

}
