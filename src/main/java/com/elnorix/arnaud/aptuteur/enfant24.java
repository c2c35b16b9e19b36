/*
 * Shows enfant2.info in the text view, or empty text when it is null. When enfant2.indice is null,
 * it shows empty text and a connection-problem toast instead. The return button starts enfant2
 * without finishing this activity, so it stays on the back stack.
 */
package com.elnorix.arnaud.aptuteur;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class enfant24 extends Activity{
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main24);

		Button Rinfo = (Button) findViewById(R.id.Rinfo);
		TextView txt = (TextView) findViewById(R.id.txtinfoap);
		Rinfo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(enfant24.this, enfant2.class);    
				enfant24.this.startActivity(intent);
			}
		});

	if (enfant2.indice != null)
	{
		if (enfant2.info != null)
		{
			txt.setText(enfant2.info);
		}
		else
		{
			txt.setText("");
		}				
			
	}
	else
	{
		txt.setText("");
		Toast.makeText(getApplicationContext(), "Probleme de connexion", Toast.LENGTH_LONG).show();
	}
	}
}
