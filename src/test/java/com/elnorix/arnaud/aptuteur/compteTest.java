/*
 * Robolectric tests of the account flows, run against the server that parcours starts: creating an
 * account and checking its fields, associating an account the server already knows, logging in,
 * refused logins, resuming a session from the stored state, changing the password and logging out.
 * Each test drives screens through the parcours helpers. It then checks the dialogs, the toasts
 * and the next screen started, and reads what compteGBDD and statconectGBDD hold afterwards.
 */
package com.elnorix.arnaud.aptuteur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** The account: creating it, logging in, resuming the session, the password and the logout. */
public class compteTest extends parcours {

    /**
     * Opens the account store and returns its account, or null when none was stored. The tests
     * read the fields through compte's static getters, so this call must come before those reads.
     */
    private static compte stocke() {
        new compteGBDD(RuntimeEnvironment.getApplication());
        compteGBDD.open();
        return compteGBDD.getCompte();
    }

    /**
     * getStatConect is called only for its effect of loading statconect, whose getStat this
     * returns: 1 after a login and 0 after a logout or a failed login, per the asserts below.
     */
    private static int etat() {
        new statconectGBDD(RuntimeEnvironment.getApplication());
        statconectGBDD.open();
        statconectGBDD.getStatConect();
        return statconect.getStat();
    }

    @Test
    public void creerUnCompte() {
        String tel = creerCompte();
        assertTrue(message(dialogue()).startsWith("Votre compte a ete cree"));
        stocke();
        assertEquals(tel, compte.getPseudo());
        assertEquals("KOUASSI", compte.getNom());
        assertEquals("AWA", compte.getPrenom());
        // The password is assigned on account creation, so the test checks only its form, exactly
        // six digits, and not a given value.
        assertTrue(compte.getPwd().matches("[0-9]{6}"));
    }

    @Test
    public void lesChampsDuCompteSontVerifies() throws Exception {
        enfant1 e = ouvrir(enfant1.class);
        // Each row holds nom, prenom and tel: an 8-digit tel, then an empty nom, then an empty
        // prenom; every row must be refused with the same dialog.
        String[][] saisies = {{"Kouassi", "Awa", "12345678"}, {"", "Awa", nouveauTel()}, {"Kouassi", "", nouveauTel()}};
        for (String[] s : saisies) {
            saisir(e, R.id.nom, s[0]);
            saisir(e, R.id.prenom, s[1]);
            saisir(e, R.id.pseudo, s[2]);
            cliquer(e, R.id.bcc);
            // reponse clicks OK on the confirmation dialog, then waits for the dialog that the
            // worker thread shows with the answer.
            assertTrue(message(reponse(dialogue())).startsWith("La saisie des champs Tel., Nom et Prenom"));
        }

        // a slow server that closes without a reply: the screen doesn't freeze, the failure shows
        int port2 = idport.port2;
        // port2 is saved here and restored in finally so that later tests reach the real server
        // again; serveurMuet(3000) holds each connection for three seconds before closing it.
        idport.port2 = serveurMuet(3000);
        try {
            saisir(e, R.id.nom, "Kouassi");
            saisir(e, R.id.prenom, "Awa");
            saisir(e, R.id.pseudo, nouveauTel());
            cliquer(e, R.id.bcc);
            long debut = System.currentTimeMillis();
            ok(dialogue());
            // The OK click must return within one second although the server holds the connection
            // for three, so the request cannot run on the UI thread.
            assertTrue(System.currentTimeMillis() - debut < 1000);
            attendre(() -> "Probleme de connexion".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            idport.port2 = port2;
        }
        // After the failure no account was stored, and the return button still leads back to
        // principal.
        assertEquals(null, stocke());
        cliquer(e, R.id.RCC);
        assertOuvre(e, principal.class);
    }

    @Test
    public void unCompteDejaConnuDuServeurEstAssocie() throws Exception {
        String tel = nouveauTel();
        // Registers the tel on the server directly, as another phone would, so the app later finds
        // it already known. The reply's last *-field is compared below with the password the app
        // stored.
        String reponse = envoyer(idport.getPort2(), "#JKONE*ISSA*" + tel);
        enfant1 e = ouvrir(enfant1.class);
        saisir(e, R.id.nom, "Kone");
        saisir(e, R.id.prenom, "Issa");
        saisir(e, R.id.pseudo, tel);
        cliquer(e, R.id.bcc);
        AlertDialog associer = reponse(dialogue());
        assertEquals("Ce compte existe déjà voulez vous l'associer à cette application???", message(associer));
        ok(associer);
        stocke();
        assertEquals(tel, compte.getPseudo());
        assertTrue(reponse.endsWith("*" + compte.getPwd()));

        // A second creation attempt, now that an account is stored, is refused with a message
        // naming that tel.
        cliquer(e, R.id.bcc);
        assertEquals("Cette application est déjà associée au compte :" + tel, message(reponse(dialogue())));
    }

    @Test
    public void seConnecter() throws Exception {
        String tel = creerCompte();
        principal p = ouvrir(principal.class);
        enfant0 e = (enfant0) connecter(p, tel, compte.getPwd());
        // The stat:1 toast, enfant2 as the next screen, a stored state of 1 and a nonzero session
        // port together show a complete login.
        assertEquals("stat:1", ShadowToast.getTextOfLatestToast());
        assertOuvre(e, enfant2.class);
        assertEquals(1, etat());
        assertNotEquals(0, stocke().getPortCom());

        // the same screen again, the server closing without a reply: the last session's ports aren't used
        int port2 = idport.port2;
        // serveurMuet(0) closes each connection at once. The same principal screen tries again and
        // must report the failure rather than reuse the ports of the session above.
        idport.port2 = serveurMuet(0);
        try {
            cliquer(p, R.id.cnx1);
            suivant(p);
            assertEquals("Probleme de connexion avec le serveur", message(dialogue()));
        } finally {
            idport.port2 = port2;
        }
    }

    @Test
    public void lesConnexionsRefusees() throws Exception {
        // an account that the app holds and the server doesn't know
        String tel = nouveauTel();
        stocke();
        // The account exists in the local store only, and the server never saw this tel.
        compteGBDD.insertCompte(new compte("KONE", "ISSA", tel, "1234", 0, 0));

        enfant0 e = (enfant0) connecter(tel, "mauvais");
        AlertDialog refus = dialogue();
        assertEquals("Login ou mot de passe incorrect!!", message(refus));
        ok(refus);
        // OK on the refusal dialog finishes enfant0.
        assertTrue(e.isFinishing());

        // the server answers ports 0
        connecter(tel, "1234");
        assertEquals("Probleme de connexion avec le serveur", message(dialogue()));

        // no server
        int port2 = idport.port2;
        // Binding port 0 picks a free port. Closing the socket at once leaves port2 naming a port
        // where nothing listens, so the connection is refused.
        try (ServerSocket ferme = new ServerSocket(0)) {
            idport.port2 = ferme.getLocalPort();
        }
        try {
            connecter(tel, "1234");
            assertEquals("Probleme de connexion avec le serveur", message(dialogue()));
        } finally {
            idport.port2 = port2;
        }
        // None of the three failed attempts left the state at logged in.
        assertEquals(0, etat());
    }

    @Test
    public void reprendreLaSession() {
        etat();
        // etat opens the store first; the stored row is then set to 1 through statconect's static
        // stat and updateState.
        statconect.setStat(1);
        statconectGBDD.updateState(new statconect());
        statconect.setStat(0); // what principal reads must come from the store
        principal p = ouvrir(principal.class);
        assertEquals("stat:1", ShadowToast.getTextOfLatestToast());
        assertOuvre(p, enfant2.class);
    }

    @Test
    public void changerLeMotDePasse() {
        enfant2 accueil = accueil();
        cliquer(accueil, R.id.bparametre);
        enfant23 e = (enfant23) suivant(accueil);
        String ancien = compte.getPwd();
        saisir(e, R.id.pwd1, ancien);
        saisir(e, R.id.pwd2, "neuf42");
        saisir(e, R.id.pwd3, "neuf42");
        // The current dialog is kept so that the wait below ends only when a new dialog replaces
        // it.
        AlertDialog avant = dialogue();
        cliquer(e, R.id.bpwd);
        attendre(() -> dialogue() != avant);
        assertEquals("Votre mot de passe a ete modifié", message(dialogue()));
        // The new password is also written to the local store.
        assertEquals("neuf42", stocke().getPwd());
        cliquer(e, R.id.Rpwd);
        assertOuvre(e, enfant2.class);
    }

    @Test
    public void lesMotsDePasseSontVerifies() throws Exception {
        // creerCompte is needed so that compte holds a real password to use as the old one.
        creerCompte();
        enfant23 e = ouvrir(enfant23.class);
        String ancien = compte.getPwd();
        // Each row holds the old, new and confirm values: an empty field, a wrong old password,
        // then two new passwords that differ. Each row expects the toast at the same index.
        String[][] saisies = {{ancien, "", "neuf42"}, {"mauvais", "neuf42", "neuf42"}, {ancien, "neuf42", "neuf43"}};
        String[] toasts = {"La saisi des champs mot de passe est obligatoire ", "L'ancien mot de passe est incorect ",
                "Les nouveaux mots de passe saisis ne sont pas identiques"};
        for (int i = 0; i < saisies.length; i++) {
            saisir(e, R.id.pwd1, saisies[i][0]);
            saisir(e, R.id.pwd2, saisies[i][1]);
            saisir(e, R.id.pwd3, saisies[i][2]);
            cliquer(e, R.id.bpwd);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }

        // a slow server that closes without a reply: the screen doesn't freeze, the failure shows
        rediriger(serveurMuet(3000));
        saisir(e, R.id.pwd1, ancien);
        saisir(e, R.id.pwd2, "neuf42");
        saisir(e, R.id.pwd3, "neuf42");
        // The click must return within one second although the server holds the connection for
        // three.
        assertTrue(duree(e, R.id.bpwd) < 1000);
        attendre(() -> "Probleme de connexion".equals(ShadowToast.getTextOfLatestToast()));
        // The failed change leaves the stored password as it was.
        assertEquals(ancien, stocke().getPwd());
    }

    @Test
    public void seDeconnecter() {
        enfant2 accueil = accueil();
        // Logging out must not hold the UI thread for a second or more.
        assertTrue(duree(accueil, R.id.RM) < 1000);
        assertOuvre(accueil, principal.class);
        assertEquals(0, etat());
        // Logout resets both stored ports to 0 along with the state.
        assertEquals(0, stocke().getPortCom());
        assertEquals(0, compte.getPortSync());
    }
}
