/*
 * Shows the PRESENTATION text that enfant221.dolong1 left in the static fields, under the center
 * name from enfant22.src. The fields are read only in onCreate, so text fetched after this screen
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

public class enfant2211 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main2211);

        Button Rpresenta = (Button)findViewById(R.id.Rpresenta);
        TextView txt= (TextView)findViewById(R.id.txtinfo);
        TextView nomcentr1= (TextView)findViewById(R.id.nomcentr1);

        nomcentr1.setText(" "+enfant22.src);
        Rpresenta.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Starts a new enfant221 without finishing this screen, so this one stays beneath
                // it on the back stack.
                Intent intent = new Intent(enfant2211.this, enfant221.class);
                startActivity(intent);
            }
        });

        // indice0 is null when the last request failed. That case
        // shows empty text and the connection message, while a null info0 alone just gives empty
        // text.
        if(enfant221.indice0!=null)
        {
            if(enfant221.info0!=null)
                txt.setText(enfant221.info0);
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
