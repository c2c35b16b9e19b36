/*
 * Activity that decides on start whether to continue to enfant2 or show an alert. When
 * principal.pge is 1 and principal.portcom is nonzero, it launches enfant2, sets the connection
 * state to 1 through statconectGBDD and shows it in a toast. Otherwise it shows a
 * server-connection or wrong-login dialog whose OK button finishes this activity.
 */
package com.elnorix.arnaud.aptuteur;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class enfant0 extends Activity {
	private final static int DIALOG_ALERT = 10;
	private static final int DIALOG_ALERT1 = 11;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main0); 

		// The pge check comes first, so the login-error dialog wins even when portcom is also
		// zero.
		if (principal.pge == 1) {
			if (principal.portcom != 0 ) {
				Intent intent = new Intent(enfant0.this,enfant2.class);
	            startActivity(intent);
	            new statconectGBDD(getApplicationContext());
			    statconectGBDD.open();
			    statconectGBDD.getStatConect();
			    statconect log = new statconect();
			    statconect.setStat(1); 
			    statconectGBDD.updateState(log);
			    Toast.makeText(getApplicationContext(), "stat:" + statconect.getStat(), Toast.LENGTH_LONG).show();
			}else{
		    showDialog(DIALOG_ALERT);	
			}
		} else {
			showDialog(DIALOG_ALERT1);
		}
        
        
    }
        
    @Override
    protected Dialog onCreateDialog(int id) {

     // Each case builds and shows its alert right here, and both attach the same listener, so
     // pressing OK on either one closes the activity.
     switch (id) {
     case DIALOG_ALERT:
      // create the AlertDialog
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage("Probleme de connexion avec le serveur");
      builder.setCancelable(true);
      builder.setPositiveButton("OK", new OkOnClickListener());
      AlertDialog dialog = builder.create();
      dialog.show();
      break;
     case DIALOG_ALERT1:
      // create the AlertDialog
      AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
      builder1.setMessage("Login ou mot de passe incorrect!!");
      builder1.setCancelable(true);
      builder1.setPositiveButton("OK", new OkOnClickListener());
      AlertDialog dialog1 = builder1.create();
      dialog1.show();
      break;  	
     }

     return super.onCreateDialog(id);
    } 
    
    /**
     * Shared OK handler: finishing enfant0 returns the user to the previous activity on the back
     * stack.
     */
    private final class OkOnClickListener implements
    DialogInterface.OnClickListener {
   public void onClick(DialogInterface dialog, int which) {
    enfant0.this.finish();
   }
 }
}
