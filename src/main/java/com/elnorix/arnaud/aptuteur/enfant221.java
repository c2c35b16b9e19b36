/*
 * Shows a menu for the center named in enfant22.src, with five buttons that each fetch one section
 * of text from a server and then open a screen to show it. A click clears that section's static
 * indice field, shows the progress dialog and starts a worker thread. The thread runs the matching
 * dolong method, waits five seconds and, if the dialog is still showing, dismisses it and starts
 * the display screen. Each dolong method connects to idport.getIp() on the port from
 * compte.getPortCom(), sends one line naming the section and reads one reply line. It splits that
 * reply on '*' and keeps the first two fields in the static indiceN and infoN fields. The display
 * activities read those fields in their onCreate, and an indiceN left null tells them the fetch
 * failed.
 */
package com.elnorix.arnaud.aptuteur;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

public class enfant221 extends Activity {

    /**
     * Display text for each section, in index order PRESENTATION, MATIERES, EMPLOI, FOURNITURES
     * and DIVERS. dolong1 to dolong5 write these fields on worker threads, with every '$' already
     * turned into a line break, and enfant2211 to enfant2215 read them.
     */
    static String info0;
    static String info1;
    static String info2;
    static String info3;
    static String info4;
    /**
     * First reply field for each section, in the same index order as info0 to info4. A click sets
     * it to null, and it becomes non-null again only when the reply splits into at least two
     * fields.
     */
    static String indice0;
    static String indice1;
    static String indice2;
    static String indice3;
    static String indice4;
    /**
     * One dialog is shared by all five buttons; each click shows it with the same message, and the
     * worker thread checks isShowing before it opens a screen.
     */
    ProgressDialog progressDialog;

    /**
     * Binds the views, shows the center name, loads an optional logo and attaches the back
     * listener and the five section listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main221);

        // initialiser le progressdialog()
        progressDialog = new ProgressDialog(this);

        Button b1 = (Button)findViewById(R.id.Rmapage);
        ImageView img2 = (ImageView)findViewById(R.id.imgmapage);
        TextView nomcentr = (TextView)findViewById(R.id.nomcentr);
        Button bpres = (Button)findViewById(R.id.bpresentation);
        Button bmat = (Button)findViewById(R.id.bmatieres);
        Button bemp = (Button)findViewById(R.id.bemploitemp);
        Button bfour = (Button)findViewById(R.id.bfournitures);
        Button bdiver = (Button)findViewById(R.id.bdivers);

        final compteGBDD cgdb = new compteGBDD(getApplicationContext());
        cgdb.open();
        cgdb.getCompte();

        // The same enfant22.src value goes into every request the dolong methods build, so the
        // name shown here is the center that is queried.
        nomcentr.setText(" "+enfant22.src);
        b1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // finish() removes this menu from the back stack, so pressing back on enfant22
                // does not return here.
                Intent intent = new Intent(enfant221.this, enfant22.class);
                startActivity(intent);
                finish();
            }
        });

        // The logo comes from a fixed path under /sdcard/DCIM; when the file is absent, the
        // ImageView keeps whatever its layout gives it.
        String fileName = "logo.jpg";
        File imgFile = new File("/sdcard/DCIM/"+fileName);
        if(imgFile.exists())
        {
            // If the file exists but cannot be decoded, decodeFile returns null and the image view
            // ends up empty.
            Bitmap myImg = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            img2.setImageBitmap(myImg);
        }

        bpres.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Cleared before the request so that text from an earlier successful fetch is not
                // shown if this one fails; dolong1 sets it again only from a parsed reply.
                indice0=null;
                progressDialog.setMessage("Veuillez patienter s'il vous plait...");
                progressDialog.show();
                // The network work runs off the UI thread, so the click returns at once while the
                // dialog stays up.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            dolong1();
                            // This fixed five-second wait follows dolong1's own two-second pause,
                            // so the screen opens about seven seconds plus network time after the
                            // click.
                            Thread.sleep(5000);
                            // If the dialog was cancelled during the wait (a ProgressDialog is
                            // cancelable by default), no screen opens and the fetched text stays
                            // in the static fields.
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                                //  creer l'intent..
                                Intent intent = new Intent(enfant221.this,enfant2211.class);
                                // enfant2211 reads indice0 and info0 in its onCreate, so it has to
                                // start after dolong1 has written them, as it does here.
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
        bmat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same flow as the presentation button, for MATIERES through dolong2, indice1 and
                // enfant2212.
                indice1=null;
                progressDialog.setMessage("Veuillez patienter s'il vous plait...");
                progressDialog.show();
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            dolong2();
                            Thread.sleep(5000);
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                                //  creer l'intent..
                                Intent intent = new Intent(enfant221.this,enfant2212.class);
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

        bemp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same flow as the presentation button, for EMPLOI through dolong3, indice2 and
                // enfant2213.
                indice2=null;
                progressDialog.setMessage("Veuillez patienter s'il vous plait...");
                progressDialog.show();
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            dolong3();
                            Thread.sleep(5000);
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                                //  creer l'intent..
                                Intent intent = new Intent(enfant221.this,enfant2213.class);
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

        bfour.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same flow as the presentation button, for FOURNITURES through dolong4, indice3
                // and enfant2214.
                indice3=null;
                progressDialog.setMessage("Veuillez patienter s'il vous plait...");
                progressDialog.show();
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            dolong4();
                            Thread.sleep(5000);
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                                //  creer l'intent..
                                Intent intent = new Intent(enfant221.this,enfant2214.class);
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

        bdiver.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same flow as the presentation button, for DIVERS through dolong5, indice4 and
                // enfant2215.
                indice4=null;
                progressDialog.setMessage("Veuillez patienter s'il vous plait...");
                progressDialog.show();
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            dolong5();
                            Thread.sleep(5000);
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                                //  creer l'intent..
                                Intent intent = new Intent(enfant221.this,enfant2215.class);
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
    }


    /**
     * Sends the PRESENTATION request and stores the parsed reply in indice0 and info0. Every
     * exception is swallowed and leaves indice0 null, which is how a failure shows.
     */
    public void dolong1()
    {
        // Lifts StrictMode checks for the calling thread only, which here is the worker thread
        // started by the click.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();StrictMode.setThreadPolicy(policy);
        final compteGBDD cgdb = new compteGBDD(getApplicationContext());
        cgdb.open();
        cgdb.getCompte();
        // The host is read as a string, and InetAddress.getByName below accepts either a literal
        // address or a name to resolve.
        String ip=idport.getIp();
        // esp fills the three trailing request fields with empty values.
        String esp = "";
        Socket socket=null;

        try
        {
            int h,k,r;
            InetAddress ipdrs=null;
            BufferedReader recp = null;
            PrintWriter send = null;
            String str;
            String smsc = "";
            Vector v_smsc=null;
            String section="PRESENTATION";
            ipdrs=InetAddress.getByName(ip);
            // The request is '#o' followed by the center, then the section and three empty fields
            // joined by '*'; for a center X it reads #oX*PRESENTATION***.
            smsc="#o"+enfant22.src+"*"+section+"*"+esp+"*"+esp+"*"+esp;

            try
            {
                // When the connection fails, socket stays null, so getInputStream below throws and
                // the outer catch leaves indice0 null.
                socket= new Socket(ipdrs,compte.getPortCom());
            }
            catch(Exception e)
            {
                Toast.makeText(getApplicationContext(),"Probleme de connexion",Toast.LENGTH_LONG).show();
            }
            recp = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            // Autoflush is true, so println sends the request at once, before readLine blocks
            // waiting for the reply.
            send = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);
            send.println(smsc);
            // readLine blocks until a full line arrives; a closed stream gives null, which the
            // next line turns into #null*, a single field.
            str=recp.readLine();
            k=1;
            // Wrapping the reply in '#' and '*' lets the loop treat every field alike: k starts
            // just after '#', and the added '*' closes the last field. For example, the reply
            // ok*A$B becomes #ok*A$B*, which splits into ok and A$B.
            str="#"+str+"*";
            v_smsc=new Vector();
            v_smsc.removeAllElements();

            // decoupage de la reponse selon le separateur '*'
            for(h=0;h<str.length();h++)
            {
                if(str.charAt(h)=='*'){
                    // Takes the text from k up to this '*' and then moves k past it; two '*' in a
                    // row give an empty field.
                    v_smsc.addElement(str.substring(k,h));
                    k=h+1;
                }
            }
            // At least two fields are needed. A reply without '*' gives one field, so elementAt(1)
            // throws and the outer catch clears indice0 again.
            indice0=(String)v_smsc.elementAt(0);
            info0=(String)v_smsc.elementAt(1);

            // '$' marque un retour a la ligne
            for(r=0;r<info0.length();r++)
            {
                // Each '$' becomes '\n', which keeps the length the same, so r stays on the right
                // character; A$B becomes A and B on two lines.
                if(info0.charAt(r)=='$')
                    info0=info0.substring(0,r)+"\n"+info0.substring(r+1);
            }
            send.close();
            recp.close();
            socket.close();
            try{
                // A further two-second pause on the worker thread after the socket closes; an
                // interrupt only ends it early.
                Thread.sleep(2000);
            }catch(InterruptedException e)
            {

            }

        }
        catch(Exception e)
        {
            // Any exception ends here and marks the section as failed, whether it comes from name
            // lookup, the connection, reading or a short reply.
            indice0=null;
        }
    }

    /**
     * Same exchange as dolong1, for section MATIERES; the results go to indice1 and info1, and any
     * failure leaves indice1 null.
     */
    public void dolong2()
    {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        final compteGBDD cgdb = new compteGBDD(getApplicationContext());
        cgdb.open();
        cgdb.getCompte();
        String ip=idport.getIp();
        String esp = "";
        Socket socket=null;

        try
        {
            int h,k,r;
            InetAddress ipdrs=null;
            BufferedReader recp = null;
            PrintWriter send = null;
            String str;
            String smsc = "";
            Vector v_smsc=null;
            // Only this section name and the fields it writes differ from dolong1.
            String section="MATIERES";
            ipdrs=InetAddress.getByName(ip);
            smsc="#o"+enfant22.src+"*"+section+"*"+esp+"*"+esp+"*"+esp;

            try
            {
                // A failed connection leaves socket null; the next line then throws, and the catch
                // clears indice1.
                socket= new Socket(ipdrs,compte.getPortCom());
            }
            catch(Exception e)
            {
                Toast.makeText(getApplicationContext(),"Probleme de connexion",Toast.LENGTH_LONG).show();
            }
            recp = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            send = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);
            send.println(smsc);
            str=recp.readLine();
            k=1;
            str="#"+str+"*";
            v_smsc=new Vector();
            v_smsc.removeAllElements();

            // decoupage de la reponse selon le separateur '*'
            for(h=0;h<str.length();h++)
            {
                if(str.charAt(h)=='*'){
                    v_smsc.addElement(str.substring(k,h));
                    k=h+1;
                }
            }
            // At least two fields are needed here too; a short reply makes elementAt(1) throw, and
            // the catch clears indice1.
            indice1=(String)v_smsc.elementAt(0);
            info1=(String)v_smsc.elementAt(1);

            // '$' marque un retour a la ligne
            for(r=0;r<info1.length();r++)
            {
                if(info1.charAt(r)=='$')
                    info1=info1.substring(0,r)+"\n"+info1.substring(r+1);
            }
            send.close();
            recp.close();
            socket.close();
            try{
                Thread.sleep(2000);
            }catch(InterruptedException e)
            {

            }

        }
        catch(Exception e)
        {
            indice1=null;
        }
    }

    /**
     * Same exchange as dolong1, for section EMPLOI; the results go to indice2 and info2, and any
     * failure leaves indice2 null.
     */
    public void dolong3()
    {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        final compteGBDD cgdb = new compteGBDD(getApplicationContext());
        cgdb.open();
        cgdb.getCompte();
        String ip=idport.getIp();
        String esp = "";
        Socket socket=null;

        try
        {
            int h,k,r;
            InetAddress ipdrs=null;
            BufferedReader recp = null;
            PrintWriter send = null;
            String str;
            String smsc = "";
            Vector v_smsc=null;
            // Only this section name and the fields it writes differ from dolong1.
            String section="EMPLOI";
            ipdrs=InetAddress.getByName(ip);
            smsc="#o"+enfant22.src+"*"+section+"*"+esp+"*"+esp+"*"+esp;

            try
            {
                socket= new Socket(ipdrs,compte.getPortCom());
            }
            catch(Exception e)
            {
                Toast.makeText(getApplicationContext(),"Probleme de connexion",Toast.LENGTH_LONG).show();
            }
            recp = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            send = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);
            send.println(smsc);
            str=recp.readLine();
            k=1;
            str="#"+str+"*";
            v_smsc=new Vector();
            v_smsc.removeAllElements();

            // decoupage de la reponse selon le separateur '*'
            for(h=0;h<str.length();h++)
            {
                if(str.charAt(h)=='*'){
                    v_smsc.addElement(str.substring(k,h));
                    k=h+1;
                }
            }
            // A reply with fewer than two fields makes elementAt(1) throw, and the catch sets
            // indice2 back to null.
            indice2=(String)v_smsc.elementAt(0);
            info2=(String)v_smsc.elementAt(1);

            // '$' marque un retour a la ligne
            for(r=0;r<info2.length();r++)
            {
                if(info2.charAt(r)=='$')
                    info2=info2.substring(0,r)+"\n"+info2.substring(r+1);
            }
            send.close();
            recp.close();
            socket.close();
            try{
                Thread.sleep(2000);
            }catch(InterruptedException e)
            {

            }

        }
        catch(Exception e)
        {
            indice2=null;
        }
    }

    /**
     * Same exchange as dolong1, for section FOURNITURES; the results go to indice3 and info3, and
     * any failure leaves indice3 null.
     */
    public void dolong4()
    {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        final compteGBDD cgdb = new compteGBDD(getApplicationContext());
        cgdb.open();
        cgdb.getCompte();
        String ip=idport.getIp();
        String esp = "";
        Socket socket=null;

        try
        {
            int h,k,r;
            InetAddress ipdrs=null;
            BufferedReader recp = null;
            PrintWriter send = null;
            String str;
            String smsc = "";
            Vector v_smsc=null;
            // Only this section name and the fields it writes differ from dolong1.
            String section="FOURNITURES";
            ipdrs=InetAddress.getByName(ip);
            smsc="#o"+enfant22.src+"*"+section+"*"+esp+"*"+esp+"*"+esp;

            try
            {
                socket= new Socket(ipdrs,compte.getPortCom());
            }
            catch(Exception e)
            {
                Toast.makeText(getApplicationContext(),"Probleme de connexion",Toast.LENGTH_LONG).show();
            }
            recp = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            send = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);
            send.println(smsc);
            str=recp.readLine();
            k=1;
            str="#"+str+"*";
            v_smsc=new Vector();
            v_smsc.removeAllElements();

            // decoupage de la reponse selon le separateur '*'
            for(h=0;h<str.length();h++)
            {
                if(str.charAt(h)=='*'){
                    v_smsc.addElement(str.substring(k,h));
                    k=h+1;
                }
            }
            // A reply with fewer than two fields makes elementAt(1) throw, and the catch sets
            // indice3 back to null.
            indice3=(String)v_smsc.elementAt(0);
            info3=(String)v_smsc.elementAt(1);

            // '$' marque un retour a la ligne
            for(r=0;r<info3.length();r++)
            {
                if(info3.charAt(r)=='$')
                    info3=info3.substring(0,r)+"\n"+info3.substring(r+1);
            }
            send.close();
            recp.close();
            socket.close();
            try{
                Thread.sleep(2000);
            }catch(InterruptedException e)
            {

            }

        }
        catch(Exception e)
        {
            indice3=null;
        }
    }

    /**
     * Same exchange as dolong1, for section DIVERS; the results go to indice4 and info4, and any
     * failure leaves indice4 null.
     */
    public void dolong5()
    {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        final compteGBDD cgdb = new compteGBDD(getApplicationContext());
        cgdb.open();
        cgdb.getCompte();
        String ip=idport.getIp();
        String esp = "";
        Socket socket=null;

        try
        {
            int h,k,r;
            InetAddress ipdrs=null;
            BufferedReader recp = null;
            PrintWriter send = null;
            String str;
            String smsc = "";
            Vector v_smsc=null;
            // Only this section name and the fields it writes differ from dolong1.
            String section="DIVERS";
            ipdrs=InetAddress.getByName(ip);
            smsc="#o"+enfant22.src+"*"+section+"*"+esp+"*"+esp+"*"+esp;

            try
            {
                socket= new Socket(ipdrs,compte.getPortCom());
            }
            catch(Exception e)
            {
                Toast.makeText(getApplicationContext(),"Probleme de connexion",Toast.LENGTH_LONG).show();
            }
            recp = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            send = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())),true);
            send.println(smsc);
            str=recp.readLine();
            k=1;
            str="#"+str+"*";
            v_smsc=new Vector();
            v_smsc.removeAllElements();

            // decoupage de la reponse selon le separateur '*'
            for(h=0;h<str.length();h++)
            {
                if(str.charAt(h)=='*'){
                    v_smsc.addElement(str.substring(k,h));
                    k=h+1;
                }
            }
            // A reply with fewer than two fields makes elementAt(1) throw, and the catch sets
            // indice4 back to null.
            indice4=(String)v_smsc.elementAt(0);
            info4=(String)v_smsc.elementAt(1);

            // '$' marque un retour a la ligne
            for(r=0;r<info4.length();r++)
            {
                if(info4.charAt(r)=='$')
                    info4=info4.substring(0,r)+"\n"+info4.substring(r+1);
            }
            send.close();
            recp.close();
            socket.close();
            try{
                Thread.sleep(2000);
            }catch(InterruptedException e)
            {

            }

        }
        catch(Exception e)
        {
            indice4=null;
        }
    }

}
