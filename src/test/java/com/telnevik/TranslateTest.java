/*
 * Opens TranslateActivity from MainActivity's level list and checks its WebView, progress bar,
 * banner and close button.
 */
package com.telnevik;

import static com.telnevik.BoxesTest.rows;
import static com.telnevik.BoxesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.telnevik.activity.MainActivity;
import com.telnevik.activity.TranslateActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** TranslateActivity: the dictionary page, opened from the main screen's translate item. */
public class TranslateTest extends AppTest {

    @Test
    public void showsTheDictionaryPage() throws Exception {
        consented("1");
        MainActivity main = launch(MainActivity.class);
        String translate = main.getString(R.string.translation);
        // Waits for a row titled with the translation string, then taps each row with that title.
        waitFor("the levels", () -> rows(main, R.id.rv_levels).stream().anyMatch(r -> text(r, R.id.title).equals(translate)));
        for (View row : rows(main, R.id.rv_levels)) {
            if (text(row, R.id.title).equals(translate)) row.performClick();
        }
        TranslateActivity screen = next(main, TranslateActivity.class);

        WebView web = screen.findViewById(R.id.webView);
        assertEquals("https://de.m.wiktionary.org/wiki", shadowOf(web).getLastLoadedUrl());
        View progress = screen.findViewById(R.id.search_progress);
        // The progress shows until the page reports that it has finished.
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Robolectric's WebView loads nothing, so onPageFinished is called on the activity's own
        // client. That call must hide the progress and toast the search hint.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://de.m.wiktionary.org/wiki");
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertEquals(screen.getString(R.string.translate_search), ShadowToast.getTextOfLatestToast());

        // the banner's load fails (no ad service): the page stays, the banner's place stays empty
        advance(100);
        // The advance above runs the failure that AdView.loadAd posts to the main looper, and
        // afterwards the banner still has no child.
        assertEquals(0, ((AdView) screen.findViewById(R.id.adView)).getChildCount());

        screen.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
    }
}
