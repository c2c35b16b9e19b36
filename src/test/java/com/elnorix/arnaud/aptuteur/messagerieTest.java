/*
 * Robolectric tests of messaging. Other accounts, created and logged in directly on the server,
 * send messages to the app's user. The app fetches them into messageGBDD and contactGBDD and lists
 * the contacts; opening a conversation marks that contact read and lets the user send a reply.
 * Long and refused sends are also checked. The last test calls the message and contact stores
 * directly, then opens three helpers at a rising version.
 */
package com.elnorix.arnaud.aptuteur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

/** Fetching messages, the contact list, a conversation and the stores. */
public class messagerieTest extends parcours {

    /** Another account, logged in on its own phone: returns its session port. */
    private static int autreUtilisateur(String tel) throws Exception {
        // #J registers the account, and #P with the tel and two * logs it in. The first *-field of
        // the reply is the session port, which ecrire needs.
        envoyer(idport.getPort2(), "#JTRAORE*MOUSSA*" + tel);
        return Integer.parseInt(envoyer(idport.getPort2(), "#P" + tel + "**").split("\\*")[0]);
    }

    private static void ecrire(int port, String de, String a, String texte) throws Exception {
        // Sends #c with sender, recipient and text on a session port; the server must answer ok.
        assertEquals("ok", envoyer(port, "#c" + de + "*" + a + "*" + texte + "**"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> ligne(ListView l, int position) {
        return (Map<String, String>) l.getAdapter().getItem(position);
    }

    private static int etat(String nom) {
        // getContactbyId loads the contact into contact's static fields. getEtatrcp then reads 1
        // for a contact with unread messages and 0 once it has been read, per the asserts below.
        contactGBDD.getContactbyId(nom);
        return contact.getEtatrcp();
    }

    private static enfant21 releve(enfant2 accueil) {
        cliquer(accueil, R.id.rbox);
        return (enfant21) suivant(accueil);
    }

    @Test
    public void releverEtConverser() throws Exception {
        enfant2 accueil = accueil();
        String moi = compte.getPseudo();
        String b = nouveauTel(), c = nouveauTel();
        // Two other users: B sends two messages and C sends one.
        int portB = autreUtilisateur(b), portC = autreUtilisateur(c);
        ecrire(portB, b, moi, "Bonjour");
        ecrire(portB, b, moi, "Reunion demain");
        ecrire(portC, c, moi, "Merci");

        // fetch: each message stored as "in", each sender a new contact
        enfant21 contacts = releve(accueil);
        // Messages are keyed by the conversation moi-b, and the two texts come back in the order
        // they were sent.
        assertEquals(Arrays.asList("Bonjour", "Reunion demain"), messageGBDD.listeur(moi + "-" + b));
        assertEquals(Arrays.asList("in", "in"), messageGBDD.listeur1(moi + "-" + b));
        ListView liste = (ListView) contacts.findViewById(R.id.lstbox);
        // Two contacts: B first, then C. Each shows the envelops icon as unread.
        assertEquals(2, liste.getAdapter().getCount());
        assertEquals(b, ligne(liste, 0).get("singleMessage2"));
        assertEquals(String.valueOf(R.drawable.ecole), ligne(liste, 0).get("img"));
        assertEquals(String.valueOf(R.drawable.envelops), ligne(liste, 0).get("img2"));
        assertEquals(String.valueOf(R.drawable.envelops), ligne(liste, 1).get("img2"));

        // conversation with the last contact: read, its message listed, a reply sent
        liste.performItemClick(null, 1, 1);
        enfant211 conversation = (enfant211) suivant(contacts);
        assertEquals(c, texte(conversation, R.id.contact));
        // Opening the conversation sets C's state to 0.
        assertEquals(0, etat(c));
        ListView messages = (ListView) conversation.findViewById(R.id.lstbox2);
        assertEquals(String.valueOf(R.drawable.entree), ligne(messages, 0).get("img"));
        assertTrue(ligne(messages, 0).get("singleMessage3").startsWith(c + ":Merci\n"));
        saisir(conversation, R.id.messdm, "Avec plaisir");
        cliquer(conversation, R.id.sendm);
        // The send runs on a worker thread; the wait ends when the reply appears as the second
        // row, which has the sortie icon and the MOI prefix.
        attendre(() -> messages.getAdapter().getCount() == 2);
        assertEquals(String.valueOf(R.drawable.sortie), ligne(messages, 1).get("img"));
        assertTrue(ligne(messages, 1).get("singleMessage3").startsWith("MOI:Avec plaisir\n"));
        assertEquals("", texte(conversation, R.id.messdm));
        // On C's session, #w answers 1, and #z0 returns the reply, beginning with the app user's
        // tel and the text.
        assertEquals("1", envoyer(portC, "#w" + c + "****"));
        assertTrue(envoyer(portC, "#z0****").startsWith(moi + "*Avec plaisir*"));
        cliquer(conversation, R.id.Rdiscm);

        // back in the list, the read contact shows ptcar; the other one, opened, is read too
        contacts = (enfant21) suivant(conversation);
        liste = (ListView) contacts.findViewById(R.id.lstbox);
        // C, now read, shows ptcar instead of the envelope.
        assertEquals(String.valueOf(R.drawable.ptcar), ligne(liste, 1).get("img2"));
        liste.performItemClick(null, 0, 0);
        conversation = (enfant211) suivant(contacts);
        assertEquals(0, etat(b));

        // a contact already read is marked new again by its next message
        ecrire(portB, b, moi, "Encore une question");
        cliquer(contacts, R.id.Rbox);
        accueil = (enfant2) suivant(contacts);
        liste = (ListView) releve(accueil).findViewById(R.id.lstbox);
        // Fetching again sets B back to 1 with the envelope icon and stores the third message next
        // to the first two.
        assertEquals(1, etat(b));
        assertEquals(String.valueOf(R.drawable.envelops), ligne(liste, 0).get("img2"));
        assertEquals(3, messageGBDD.listeur(moi + "-" + b).size());
    }

    @Test
    public void envoyerUnMessage() throws Exception {
        enfant2 accueil = accueil();
        String moi = compte.getPseudo();
        String b = nouveauTel();
        int portB = autreUtilisateur(b);
        // Two contacts are put in the store directly; inconnu has no account on the server.
        contactGBDD.insertContact(new contact(b, 0));
        contactGBDD.insertContact(new contact("inconnu", 0));
        enfant21 contacts = releve(accueil);
        ListView liste = (ListView) contacts.findViewById(R.id.lstbox);

        // cut at 160 characters
        liste.performItemClick(null, 0, 0);
        enfant211 conversation = (enfant211) suivant(contacts);
        // A 200-character text: both the stored copy and the copy the server delivers to B must be
        // 160 characters long.
        char[] long200 = new char[200];
        Arrays.fill(long200, 'a');
        saisir(conversation, R.id.messdm, new String(long200));
        assertTrue(duree(conversation, R.id.sendm) < 1000);
        attendre(() -> messageGBDD.listeur(moi + "-" + b).size() == 1);
        assertEquals(160, ((String) messageGBDD.listeur(moi + "-" + b).get(0)).length());
        envoyer(portB, "#w" + b + "****");
        assertEquals(160, envoyer(portB, "#z0****").split("\\*")[1].length());

        // a contact that has no account: the server refuses, nothing is stored
        cliquer(conversation, R.id.Rdiscm);
        contacts = (enfant21) suivant(conversation);
        ((ListView) contacts.findViewById(R.id.lstbox)).performItemClick(null, 1, 1);
        conversation = (enfant211) suivant(contacts);
        saisir(conversation, R.id.messdm, "Bonjour");
        cliquer(conversation, R.id.sendm);
        attendre(() -> "Probleme de connexion".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, messageGBDD.listeur(moi + "-inconnu").size());
        // The refused text stays in the input field, so the click below sends it again.
        assertEquals("Bonjour", texte(conversation, R.id.messdm));

        // a server that closes without a reply: the failure shows too
        ShadowToast.reset();
        rediriger(serveurMuet(0));
        cliquer(conversation, R.id.sendm);
        attendre(() -> "Probleme de connexion".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, messageGBDD.listeur(moi + "-inconnu").size());
    }

    @Test
    public void lesStocksDeMessagesEtDeContacts() {
        new messageGBDD(RuntimeEnvironment.getApplication());
        messageGBDD.open();
        messageGBDD.insertMessage(new message("b", "a", "salut", "a-b", "in", "01/02/2026 10:00:00"));
        messageGBDD.insertMessage(new message("a", "b", "bonsoir", "a-b", "out", "02/02/2026 20:00:00"));
        messageGBDD.insertMessage(new message("c", "a", "bonjour", "a-c", "in", "03/02/2026 08:00:00"));
        // filtreMsg, filtreSrc and filtreDat match bon within the text, here the two later
        // messages, and give their texts, sources and dates in insertion order.
        assertEquals(Arrays.asList("bonsoir", "bonjour"), messageGBDD.filtreMsg("bon"));
        assertEquals(Arrays.asList("a", "c"), messageGBDD.filtreSrc("bon"));
        assertEquals(Arrays.asList("02/02/2026 20:00:00", "03/02/2026 08:00:00"), messageGBDD.filtreDat("bon"));
        assertEquals(Arrays.asList("salut", "bonsoir", "bonjour"), messageGBDD.listMsg());
        assertEquals(Arrays.asList("b", "a", "c"), messageGBDD.listSource());
        assertEquals("03/02/2026 08:00:00", messageGBDD.listDat().get(2));
        // removeMessage deletes each message of conversation a-b and returns 2, the number of rows
        // removed.
        assertEquals(2, messageGBDD.removeMessage("a-b"));
        assertEquals(Arrays.asList("bonjour"), messageGBDD.listMsg());

        new contactGBDD(RuntimeEnvironment.getApplication());
        contactGBDD.open();
        contactGBDD.insertContact(new contact("b", 1));
        contactGBDD.insertContact(new contact("c", 0));
        assertEquals(1, contactGBDD.removeContact("b"));
        // listeur gives the remaining names, and listeur1 gives their states as strings.
        assertEquals(new Vector<Object>(Arrays.asList("c")), contactGBDD.listeur());
        assertEquals(Arrays.asList("0"), contactGBDD.listeur1());

        // a raised version rebuilds each table
        Context app = RuntimeEnvironment.getApplication();
        // Opening each helper at version 1 and then at version 2 on the same file makes
        // SQLiteOpenHelper run onUpgrade on the second pass.
        for (int version = 1; version <= 2; version++) {
            new BDDcompte(app, "maj-compte.db", null, version).getWritableDatabase().close();
            new BDDcontact(app, "maj-contact.db", null, version).getWritableDatabase().close();
            new BDDmessage(app, "maj-message.db", null, version).getWritableDatabase().close();
        }
    }
}
