package com.telnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telnevik.activity.Gdpr;
import com.telnevik.activity.MainActivity;

import org.junit.Test;

import stubserver.StubServer;

public class GdprTest extends AppTest {

    @Test
    public void acceptRegistersTheUserAndOpensMain() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        Gdpr gdpr = launch(Gdpr.class);
        gdpr.findViewById(R.id.accept).performClick();
        waitFor("the registration", () -> prefs.getBoolean("is_registered", false));
        assertTrue(prefs.getBoolean("is_gdpr", false));
        next(gdpr, MainActivity.class);
        assertTrue(gdpr.isFinishing());
        // the server knows the stored id (and forgets it again)
        assertEquals("done", StubServer.answer("api.php", "do=deleteUser&id=" + prefs.getString("user_id", "")));
    }
}
