/*
 * Launches SplashScreenActivity under Robolectric's clock, advances past the intro and checks what
 * follows. That is Gdpr or MainActivity depending on consent, or the no-network alert when the
 * server is stopped or no network is active.
 */
package com.telnevik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.telnevik.activity.Gdpr;
import com.telnevik.activity.MainActivity;
import com.telnevik.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import stubserver.StubServer;

public class SplashTest extends AppTest {

    /** The intro delay, then the reveal. */
    private static void intro() {
        advance(2500);
        advance(1600);
    }

    @Test
    public void movesOnToGdprUntilConsentIsGiven() {
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        intro();
        next(splash, Gdpr.class);

        // After consented("1"), the same launch and intro lead to MainActivity instead of Gdpr.
        consented("1");
        splash = launch(SplashScreenActivity.class);
        intro();
        next(splash, MainActivity.class);
    }

    @Test
    public void serverDownShowsTheAlert() throws Exception {
        // Robolectric's reveal ends on its second frame (it takes the frame time in ns for ms). Frames are
        // held 10 s apart here, so the check's answer (a real thread) lands before that, as it does on a device.
        Duration frame = ShadowChoreographer.getFrameDelay();
        ShadowChoreographer.setPaused(true);
        StubServer.stop();
        try {
            SplashScreenActivity splash = launch(SplashScreenActivity.class);
            // The 10 s frame delay is set only after the first 100 ms of the launch have run. The
            // two advances after it cover the 2500 ms intro and then one such frame.
            advance(100);
            ShadowChoreographer.setFrameDelay(Duration.ofSeconds(10));
            advance(2500);
            advance(10000);
            View alert = splash.findViewById(R.id.alert_layout);
            // This is waited for rather than asserted, because the check's answer does not follow
            // the looper clock.
            waitFor("the no-network alert", () -> alert.getVisibility() == View.VISIBLE);
            assertEquals(splash.getString(R.string.nonet), ((TextView) splash.findViewById(R.id.alert_title)).getText().toString());
            assertEquals(splash.getString(R.string.nonetchek), ((TextView) splash.findViewById(R.id.alert_subtitle)).getText().toString());
        } finally {
            // Done in finally, so a failed assertion leaves later tests with no long frames, no
            // paused choreographer and no stopped server.
            ShadowChoreographer.setFrameDelay(frame);
            ShadowChoreographer.setPaused(false);
            StubServer.start();
        }
    }

    @Test
    public void noNetworkAlertTapChecksAgain() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the alert shows after the intro and nothing is started. The
        // original network was kept for the retry below.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        intro();
        View alert = splash.findViewById(R.id.alert_layout);
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(network);
        alert.performClick();
        // The tap checks again, and the 1600 ms lets the alert hide before Gdpr is started.
        advance(1600);
        assertEquals(View.GONE, alert.getVisibility());
        next(splash, Gdpr.class);
    }
}
