/*
 * Checks that the app's launch intent, opened through the inherited ouvrir, yields a principal
 * screen with its four login views and a latest toast of "stat:0".
 */
package com.elnorix.arnaud.aptuteur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher opens principal on a fresh install. */
public class principalTest extends parcours {

    @Test
    public void leLanceurMontreLEcranDeConnexion() {
        Intent lanceur = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elnorix.arnaud.aptuteur");
        // The cast fails with ClassCastException if the launcher resolves to any activity other
        // than principal.
        principal p = (principal) ouvrir(lanceur);
        assertNotNull(p.findViewById(R.id.log1));
        assertNotNull(p.findViewById(R.id.passe1));
        assertNotNull(p.findViewById(R.id.cnx1));
        assertNotNull(p.findViewById(R.id.ccpt1));
        // Only the most recent toast is compared, so any later toast would replace this one.
        assertEquals("stat:0", ShadowToast.getTextOfLatestToast());
    }
}
