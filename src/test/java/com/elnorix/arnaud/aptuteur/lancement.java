/*
 * Opens the app through the launch intent that its package manager reports, then prints the first
 * screen's class, each view under the content view that has an id, and the latest toast. The test
 * makes no assertions; its output only shows what the screen holds.
 */
package com.elnorix.arnaud.aptuteur;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric, the host here, opens the app as Android's launcher would and prints what
 * its first screen shows. Surefire's default patterns skip it; run it with
 * mvn -q test -Dtest=lancement
 */
@RunWith(RobolectricTestRunner.class)
public class lancement {

    @Test
    public void lancer() {
        Intent lanceur = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // parcours.ouvrir builds and shows the activity whose class the intent's component names.
        Activity a = parcours.ouvrir(lanceur);
        System.out.println("ecran: " + a.getClass().getSimpleName());
        afficher(a.findViewById(android.R.id.content));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void afficher(View v) {
        // Views without an id and the content root itself print nothing, but their children are
        // still walked below, depth first.
        if (v.getId() != View.NO_ID && v.getId() != android.R.id.content) {
            String ligne = "  " + v.getResources().getResourceEntryName(v.getId()) + " (" + v.getClass().getSimpleName() + ")";
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                // Subclasses of TextView, such as EditText and Button, also print their text, and
                // their hint when one is set.
                ligne += ": \"" + t.getText() + "\"" + (t.getHint() != null ? " [" + t.getHint() + "]" : "");
            }
            System.out.println(ligne);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) afficher(((ViewGroup) v).getChildAt(i));
        }
    }
}
