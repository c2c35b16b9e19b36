/*
 * Shows the EMPLOI text that enfant221.dolong3 left in the static fields, under the center name
 * from enfant22.src. The fields are read only in onCreate, so text fetched after this screen
 * opened appears only when the screen is created again.
 */
package com.elnorix.arnaud.aptuteur;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class enfant2213 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main2213);

        Button Remploi = (Button)findViewById(R.id.Remploi);
        TextView txt= (TextView)findViewById(R.id.txtinfo3);
        TextView nomcentr3= (TextView)findViewById(R.id.nomcentr3);
        nomcentr3.setText(" "+enfant22.src);
        Remploi.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Starts a new enfant221 without finishing this screen, so this one stays beneath
                // it on the back stack.
                Intent intent = new Intent(enfant2213.this, enfant221.class);
                startActivity(intent);
            }
        });

        // indice2 is null when the last request failed. That case
        // shows empty text and the connection message, while a null info2 alone just gives empty
        // text.
        if(enfant221.indice2!=null)
        {
            if(enfant221.info2!=null)
                txt.setText(enfant221.info2);
            else
                txt.setText("");
        }
        else
        {
            txt.setText("");
            Toast.makeText(getApplicationContext(),"Probleme de connexion",Toast.LENGTH_LONG).show();
        }
    }
}
