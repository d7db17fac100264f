/*
 * Taps Gdpr's accept button twice. The first tap comes with the stub server stopped: the test
 * expects the some_error toast, no stored consent and no next screen. The second comes with the
 * server running: it must store is_registered, is_gdpr and a user id, start MainActivity and
 * finish Gdpr. Asking the server to delete the stored id then checks that the server knows it.
 */
package com.telnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telnevik.activity.Gdpr;
import com.telnevik.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class GdprTest extends AppTest {

    @Test
    public void acceptRegistersTheUserAndOpensMain() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        Gdpr gdpr = launch(Gdpr.class);
        // with the server down the consent is not stored: the next start comes back here
        StubServer.stop();
        // finally starts the server again even if an assertion fails, so the second tap and later
        // tests still find it running.
        try {
            gdpr.findViewById(R.id.accept).performClick();
            waitFor("the error", () -> gdpr.getString(R.string.some_error).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(prefs.getBoolean("is_gdpr", false));
            assertNull(shadowOf(gdpr).getNextStartedActivity());
        } finally {
            StubServer.start();
        }
        gdpr.findViewById(R.id.accept).performClick();
        waitFor("the registration", () -> prefs.getBoolean("is_registered", false));
        assertTrue(prefs.getBoolean("is_gdpr", false));
        next(gdpr, MainActivity.class);
        assertTrue(gdpr.isFinishing());
        // the server knows the stored id (and forgets it again)
        assertEquals("done", StubServer.answer("api.php", "do=deleteUser&id=" + prefs.getString("user_id", "")));
    }
}
