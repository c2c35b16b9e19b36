/*
 * Robolectric tests of the home screen's other features, each starting from a newly created,
 * logged-in account: the two buttons that only show a toast, the school search and its result
 * list, a school's page with its logo file and its sections, and the information screen. Failures
 * are produced by ending the session on the server or by pointing the stored session port at a
 * server that closes at once, and each failure must show the connection toast.
 */
package com.elnorix.arnaud.aptuteur;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

/** The home screen, the school directory and the app's information. */
public class ecoleTest extends parcours {

    /**
     * Opens the search dialog from the home screen, types texte into its ET1 field, confirms, and
     * returns the results screen that the worker thread starts.
     */
    private static enfant22 chercher(enfant2 accueil, String texte) {
        cliquer(accueil, R.id.wallschool);
        AlertDialog recherche = dialogue();
        ((EditText) recherche.findViewById(R.id.ET1)).setText(texte);
        ok(recherche);
        return (enfant22) suivant(accueil);
    }

    /** The stand-in ends the user's session, as it does on #X. */
    private static void finDeSession() throws Exception {
        // #X followed by the pseudo and four * must be answered with ok; requests made later in
        // this session then fail, as the tests below check.
        assertEquals("ok", envoyer(compte.getPortCom(), "#X" + compte.getPseudo() + "****"));
    }

    @Test
    public void lesBoutonsIndisponibles() {
        enfant2 accueil = accueil();
        for (int bouton : new int[] {R.id.eschool, R.id.partenaire}) {
            // The toast is reset before each click so that the check cannot pass on the previous
            // button's toast.
            ShadowToast.reset();
            cliquer(accueil, bouton);
            assertEquals("Indisponible dans cette version de l'application", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void chercherDesEcoles() {
        enfant2 accueil = accueil();
        // the search dialog can be cancelled and opened again
        cliquer(accueil, R.id.wallschool);
        // Cancelling with the negative button closes the dialog without a search; chercher then
        // opens it again.
        dialogue().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        enfant22 resultats = chercher(accueil, "lycee");
        // The results are also written to the nivo table: two matches for lycee, in this order.
        assertEquals(Arrays.asList("LYCEE VICTOR HUGO", "LYCEE JEAN MOULIN"), nivoGBDD.listeur());
        ListView liste = (ListView) resultats.findViewById(R.id.lstboxecole);
        assertEquals(2, liste.getAdapter().getCount());
        @SuppressWarnings("unchecked")
        Map<String, String> ligne = (Map<String, String>) liste.getAdapter().getItem(1);
        assertEquals("LYCEE JEAN MOULIN", ligne.get("singleMessage3"));
        assertEquals(String.valueOf(R.drawable.ecole), ligne.get("img"));
        cliquer(resultats, R.id.Rpage);

        // a search with no result empties the table
        accueil = (enfant2) suivant(resultats);
        // zzz matches nothing: the table is emptied and the list has no rows, so the earlier
        // results do not linger.
        resultats = chercher(accueil, "zzz");
        assertEquals(0, nivoGBDD.listeur().size());
        assertEquals(0, ((ListView) resultats.findViewById(R.id.lstboxecole)).getAdapter().getCount());
    }

    @Test
    public void ouvrirUneEcoleEtSesSections() throws Exception {
        enfant22 resultats = chercher(accueil(), "moulin");
        // The logo file is deleted first, so the byte comparison below shows that opening the
        // school downloaded it again, equal to stubs/logo.png.
        Files.deleteIfExists(Paths.get("/sdcard/DCIM/logo.jpg"));
        ((ListView) resultats.findViewById(R.id.lstboxecole)).performItemClick(null, 0, 0);
        enfant221 ecole = (enfant221) suivant(resultats);
        // The name is shown with a leading space.
        assertEquals(" LYCEE JEAN MOULIN", texte(ecole, R.id.nomcentr));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/logo.png")), Files.readAllBytes(Paths.get("/sdcard/DCIM/logo.jpg")));
        assertNotNull(((ImageView) ecole.findViewById(R.id.imgmapage)).getDrawable());

        cliquer(ecole, R.id.bemploitemp);
        enfant2213 emploi = (enfant2213) suivant(ecole);
        assertEquals(" LYCEE JEAN MOULIN", texte(emploi, R.id.nomcentr3));
        assertEquals("Lundi a samedi : 7h30 - 12h30.\nAteliers l'apres-midi.", texte(emploi, R.id.txtinfo3));
        cliquer(emploi, R.id.Remploi);
        ecole = (enfant221) suivant(emploi);

        // a section whose request fails
        finDeSession();
        cliquer(ecole, R.id.bdivers);
        enfant2215 divers = (enfant2215) suivant(ecole);
        // The section's text stays empty and the connection toast shows.
        assertEquals("", texte(divers, R.id.txtinfo5));
        assertEquals("Probleme de connexion", ShadowToast.getTextOfLatestToast());
        cliquer(divers, R.id.Rdivers);
        ecole = (enfant221) suivant(divers);

        // a server that closes without a reply: the section's last text isn't shown as new
        rediriger(serveurMuet(0));
        cliquer(ecole, R.id.bemploitemp);
        emploi = (enfant2213) suivant(ecole);
        assertEquals("", texte(emploi, R.id.txtinfo3));
        assertEquals("Probleme de connexion", ShadowToast.getTextOfLatestToast());

        // and the logo's download fails: the toast shows and the school page still opens
        cliquer(emploi, R.id.Remploi);
        ecole = (enfant221) suivant(emploi);
        cliquer(ecole, R.id.Rmapage);
        resultats = (enfant22) suivant(ecole);
        ((ListView) resultats.findViewById(R.id.lstboxecole)).performItemClick(null, 0, 0);
        // This time the logo download fails on the closing server: its toast shows, yet suivant
        // still builds the school page.
        suivant(resultats);
        assertEquals("erreur fichier1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lesInformations() throws Exception {
        enfant2 accueil = accueil();
        cliquer(accueil, R.id.info);
        enfant24 infos = (enfant24) suivant(accueil);
        assertEquals("Aptuteur relie les parents aux ecoles de leurs enfants.\n"
                + "Messages, annuaire des ecoles et fiches des etablissements.", texte(infos, R.id.txtinfoap));
        cliquer(infos, R.id.Rinfo);
        accueil = (enfant2) suivant(infos);

        finDeSession();
        cliquer(accueil, R.id.info);
        infos = (enfant24) suivant(accueil);
        // After the session ends, the information screen opens with empty text and shows the
        // connection toast.
        assertEquals("", texte(infos, R.id.txtinfoap));
        assertEquals("Probleme de connexion", ShadowToast.getTextOfLatestToast());
    }
}
