/*
 * Stand-in for the school server, which can't be had here: a small working replacement that
 * answers the aptuteur client's one-line protocol (shared/PROJECT.md) from its own state. Accounts,
 * sessions and waiting messages live in memory; the schools, their five sections and the app's
 * information come from stubs/ecoles.txt, every school's logo from stubs/logo.png. The SMS that
 * carries a new account's password is a line on this console. The client stores portsync and never
 * uses it, so sessions have no sync channel here and portsync is always 0.
 *
 * Run from the project's root: java stubs/serveur/serveurecole.java  (127.0.0.1, port 52000)
 */
package serveur;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class serveurecole {

    static final int PORT = 52000;
    static final String DONNEES = "stubs/ecoles.txt";
    static final String LOGO = "stubs/logo.png";

    /** One logged-in user: its listener, the messages handed by its last #w, its last search. */
    static class session {
        String pseudo;
        ServerSocket ecoute;
        List<String> remis = new ArrayList<String>();
        List<String> recherche = new ArrayList<String>();
    }

    /** tel -> {NOM, PRENOM, tel, password} */
    private final Map<String, String[]> comptes = new HashMap<String, String[]>();
    /** tel -> "sender*text*date" waiting for that user */
    private final Map<String, List<String>> attente = new HashMap<String, List<String>>();
    private final Map<String, session> sessions = new HashMap<String, session>();
    /** school name -> section -> "indice*text", in the data file's order */
    private final Map<String, Map<String, String>> ecoles = new LinkedHashMap<String, Map<String, String>>();
    private String info = "0*";
    private final byte[] logo;
    private final Random hasard = new Random();

    public static void main(String[] args) throws IOException {
        new serveurecole().demarrer(PORT);
        System.out.println("serveurecole: 127.0.0.1:" + PORT);
    }

    /** Reads the data file: INFO=text, then for each school ECOLE=name and SECTION=text lines. */
    public serveurecole() throws IOException {
        List<String> lignes = Files.readAllLines(Paths.get(DONNEES), StandardCharsets.UTF_8);
        Map<String, String> ecole = null;
        for (int n = 0; n < lignes.size(); n++) {
            String ligne = lignes.get(n);
            int egal = ligne.indexOf('=');
            if (ligne.startsWith("#") || egal < 0) continue;
            String cle = ligne.substring(0, egal), valeur = ligne.substring(egal + 1);
            // the indice of a reply is the line number of its text in the data file
            if (cle.equals("INFO")) info = (n + 1) + "*" + valeur;
            else if (cle.equals("ECOLE")) ecoles.put(valeur, ecole = new HashMap<String, String>());
            else if (ecole != null) ecole.put(cle, (n + 1) + "*" + valeur);
        }
        logo = Files.readAllBytes(Paths.get(LOGO));
    }

    /** Listens for #J and #P on 127.0.0.1 at the given port. */
    public void demarrer(int port) throws IOException {
        ecouter(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")), null);
    }

    private void ecouter(final ServerSocket ecoute, final session s) {
        new Thread(new Runnable() {
            public void run() {
                while (!ecoute.isClosed()) {
                    try (Socket socket = ecoute.accept()) {
                        BufferedReader lire = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        String ligne = lire.readLine();
                        if (ligne == null || ligne.length() < 2) continue;
                        if (ligne.startsWith("#y")) {
                            envoyerLogo(socket, ligne.substring(2).split("\\*", -1)[0]);
                        } else {
                            PrintWriter ecrire = new PrintWriter(socket.getOutputStream(), true);
                            ecrire.println(s == null ? compte(ligne) : requete(s, ligne));
                        }
                    } catch (IOException e) {
                        // a closed listener ends the loop; a broken connection is dropped
                    }
                }
            }
        }).start();
    }

    /** Requests on the account port. */
    private synchronized String compte(String ligne) throws IOException {
        String[] champs = ligne.substring(2).split("\\*", -1);
        switch (ligne.charAt(1)) {
        case 'J': {
            String[] c = comptes.get(champs[2]);
            if (c != null) return "E" + String.join("*", c);
            c = new String[] {champs[0], champs[1], champs[2], String.format("%06d", hasard.nextInt(1000000))};
            comptes.put(c[2], c);
            System.out.println("SMS pour " + c[2] + " : votre mot de passe est " + c[3]);
            return "C" + String.join("*", c);
        }
        case 'P': {
            if (!comptes.containsKey(champs[0])) return "0*0";
            session ancienne = sessions.remove(champs[0]);
            if (ancienne != null) ancienne.ecoute.close();
            session s = new session();
            s.pseudo = champs[0];
            s.ecoute = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            sessions.put(s.pseudo, s);
            ecouter(s.ecoute, s);
            return s.ecoute.getLocalPort() + "*0";
        }
        default:
            return "erreur";
        }
    }

    /** Requests on a user's session port. */
    private synchronized String requete(session s, String ligne) throws IOException {
        String[] champs = ligne.substring(2).split("\\*", -1);
        switch (ligne.charAt(1)) {
        case 'X':
            sessions.remove(s.pseudo);
            s.ecoute.close();
            return "ok";
        case 'w': {
            List<String> file = attente.remove(champs[0]);
            s.remis = file == null ? new ArrayList<String>() : file;
            return String.valueOf(s.remis.size());
        }
        case 'z':
            return rang(s.remis, champs[0]);
        case 'c': {
            if (!comptes.containsKey(champs[1])) return "inconnu";
            String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
            attente.computeIfAbsent(champs[1], k -> new ArrayList<String>()).add(champs[0] + "*" + champs[2] + "*" + date);
            return "ok";
        }
        case 'h':
            s.recherche = new ArrayList<String>();
            for (String nom : ecoles.keySet()) {
                if (nom.toUpperCase().contains(champs[0])) s.recherche.add(nom);
            }
            return String.valueOf(s.recherche.size());
        case 'r':
            return rang(s.recherche, champs[0]);
        case 'o': {
            Map<String, String> ecole = ecoles.get(champs[0]);
            String section = ecole == null ? null : ecole.get(champs[1]);
            return section == null ? "0*" : section;
        }
        case 'I':
            return info;
        case 'p': {
            String[] c = comptes.get(champs[0]);
            if (c == null) return "inconnu";
            c[3] = champs[1];
            return "ok";
        }
        default:
            return "erreur";
        }
    }

    private static String rang(List<String> liste, String k) {
        int i = Integer.parseInt(k);
        return i >= 0 && i < liste.size() ? liste.get(i) : "";
    }

    /** #y: the logo's bytes through an ObjectOutputStream; an unknown school gets none. */
    private void envoyerLogo(Socket socket, String nom) throws IOException {
        ObjectOutputStream sortie = new ObjectOutputStream(socket.getOutputStream());
        synchronized (this) {
            if (ecoles.containsKey(nom)) sortie.write(logo);
        }
        sortie.flush();
    }
}
