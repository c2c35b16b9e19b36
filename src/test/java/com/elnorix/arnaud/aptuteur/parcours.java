package com.elnorix.arnaud.aptuteur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import serveur.serveurecole;

/**
 * What the tests share: the stand-in server on idport's port2, and the screens built as a
 * user reaches them. The screens run their server calls on worker threads that sleep, then start
 * the next screen: a test waits for that recorded intent, idles the main looper, then builds it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class parcours {

    private static boolean serveurLance;
    private static int dernierTel = 612000000;

    @Before
    public void lancerServeur() throws IOException {
        if (!serveurLance) {
            new serveurecole().demarrer(idport.getPort2());
            serveurLance = true;
        }
    }

    /** A tel that no account of the stand-in holds yet. */
    static String nouveauTel() {
        return String.valueOf(++dernierTel);
    }

    /** One request line to the stand-in and its reply line, as another user's phone would send it. */
    static String envoyer(int port, String ligne) throws IOException {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            new PrintWriter(socket.getOutputStream(), true).println(ligne);
            return new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
        }
    }

    /** A server that takes each connection, waits delai ms and closes it without a reply; returns its port. */
    static int serveurMuet(final long delai) throws IOException {
        final ServerSocket muet = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try (Socket s = muet.accept()) {
                        Thread.sleep(delai);
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return muet.getLocalPort();
    }

    /** Points the stored account's session at port, as the screens read it from the store. */
    static void rediriger(int port) {
        compte.setPortCom(port);
        compteGBDD.updatePortCom(new compte(), compte.getPseudo());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds and shows the screen that the intent names. */
    static Activity ouvrir(Intent intent) {
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T ouvrir(Class<T> ecran) {
        return Robolectric.buildActivity(ecran).setup().get();
    }

    /** Waits for the screen that a, or its worker thread, starts next and builds it. */
    static Activity suivant(Activity a) {
        return ouvrir(attendreIntent(a));
    }

    static Intent attendreIntent(final Activity a) {
        attendre(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits, the main looper idling, until what a worker thread does shows. */
    static void attendre(BooleanSupplier fait) {
        long fin = System.currentTimeMillis() + 90000;
        while (!fait.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) fail("nothing shown in time");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        idle();
    }

    /** Milliseconds that a click takes on the UI thread. */
    static long duree(Activity a, int id) {
        long debut = System.currentTimeMillis();
        cliquer(a, id);
        return System.currentTimeMillis() - debut;
    }

    static void assertOuvre(Activity a, Class<? extends Activity> ecran) {
        assertEquals(ecran.getName(), attendreIntent(a).getComponent().getClassName());
    }

    static void cliquer(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void saisir(Activity a, int id, String texte) {
        ((EditText) a.findViewById(id)).setText(texte);
    }

    static String texte(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static AlertDialog dialogue() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** OK on d, then the dialog that the worker thread shows next. */
    static AlertDialog reponse(final AlertDialog d) {
        ok(d);
        attendre(() -> dialogue() != d);
        return dialogue();
    }

    /** Creates an account through principal > ccpt1 > enfant1; returns its tel, the pseudo. */
    static String creerCompte() {
        String tel = nouveauTel();
        principal p = ouvrir(principal.class);
        cliquer(p, R.id.ccpt1);
        enfant1 e = (enfant1) suivant(p);
        saisir(e, R.id.nom, "Kouassi");
        saisir(e, R.id.prenom, "Awa");
        saisir(e, R.id.pseudo, tel);
        cliquer(e, R.id.bcc);
        reponse(dialogue());
        return tel;
    }

    /** Logs in from principal > cnx1; returns the screen that enfant0 leads to. */
    static Activity connecter(String pseudo, String pwd) {
        return connecter(ouvrir(principal.class), pseudo, pwd);
    }

    /** The same from the login screen p, which stays usable for another try. */
    static Activity connecter(principal p, String pseudo, String pwd) {
        saisir(p, R.id.log1, pseudo);
        saisir(p, R.id.passe1, pwd);
        cliquer(p, R.id.cnx1);
        return suivant(p);
    }

    /** A new account, logged in: the home screen. */
    static enfant2 accueil() {
        String tel = creerCompte();
        enfant0 e = (enfant0) connecter(tel, compte.getPwd());
        return (enfant2) suivant(e);
    }
}
