/*
 * Exercises MainActivity in Robolectric: the level list built from the database plus three fixed
 * entries, the other-apps panel and rate banner, the side menu, settings saved from the server,
 * the options menu, and account deletion. Each test records consent and launches MainActivity,
 * then acts through clicks, dispatched touch events or menu item clicks. Results are read from
 * started intents, view visibility, drawable resource ids and the default shared preferences. The
 * small private helpers wrap the shadow calls those reads need.
 */
package com.telnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telnevik.activity.BoxsActivity;
import com.telnevik.activity.Gdpr;
import com.telnevik.activity.GermanWordsActivity;
import com.telnevik.activity.MainActivity;
import com.telnevik.activity.PolitikListActivity;
import com.telnevik.activity.TranslateActivity;
import com.telnevik.utils.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

public class MainActivityTest extends AppTest {

    /**
     * The default shared preferences, where the tests read server settings and the notification,
     * consent and registration flags.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    private static int drawableId(Drawable drawable) {
        // The resource id the drawable was created from, so icon checks can compare against
        // R.drawable constants.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static Intent started(MainActivity main) {
        // Takes the next started intent off the shadow's queue; it gives null when none was
        // started, which the last test relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void levelsFromTheDatabaseAndTheStaticItems() throws Exception {
        consented("1");
        MainActivity main = launch(MainActivity.class);
        List<String> titles = new ArrayList<>();
        // The query runs on the disk executor, and drainDisk lets it finish before titles is read.
        app().getAppExecutors().diskIO().execute(() -> app().getDatabase().levelsDao().allLevels().forEach(l -> titles.add(l.getTitle())));
        drainDisk();
        assertFalse(titles.isEmpty());
        // The three fixed entries follow the database levels in this order, matching the screens
        // list below.
        titles.add(main.getString(R.string.translation));
        titles.add(main.getString(R.string.title_politik));
        titles.add(main.getString(R.string.german_words));
        RecyclerView rv = main.findViewById(R.id.rv_levels);
        // Compares the adapter's item count rather than the child count, since the list may be
        // longer than the screen.
        waitFor("the levels", () -> rv.getAdapter().getItemCount() == titles.size());

        List<Class<? extends Activity>> screens = Arrays.asList(TranslateActivity.class, PolitikListActivity.class, GermanWordsActivity.class);
        for (int i = 0; i < titles.size(); i++) {
            // Scrolling first makes sure a view holder is bound for position i.
            rv.scrollToPosition(i);
            advance(100);
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles.get(i), ((TextView) row.findViewById(R.id.title)).getText().toString());
            // Maps the last three positions to 0, 1 and 2. For example, with five database levels
            // the size is 8, so i = 5 gives s = 0 and TranslateActivity.
            int s = i - (titles.size() - 3);
            if (s >= 0) {
                row.performClick();
                next(main, screens.get(s));
            }
        }
    }

    // a finger's tap at the view's centre, through the window as the device hands it on
    private static void touch(Activity activity, View view) {
        int[] at = new int[2];
        // The view's offset in the window, so the event coordinates match where the decor view
        // would route a real finger.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View decor = activity.getWindow().getDecorView();
        // A down and an up event go through the decor view so that touch listeners receive them;
        // performClick would send no touch events. The main looper is then idled to run any work
        // they posted.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void otherAppsPanelAndRateBanner() {
        consented("1");
        MainActivity main = launch(MainActivity.class);
        View body = main.findViewById(R.id.body);
        ImageView arrow = main.findViewById(R.id.arrow);
        // The first tap opens the panel and turns the arrow down; the second closes it and turns
        // it back up.
        touch(main, arrow);
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals(R.drawable.ic_keyboard_arrow_down_black_24dp, drawableId(arrow.getDrawable()));
        main.findViewById(R.id.writealitter).performClick();
        assertEquals("market://details?id=com.writealitter", started(main).getDataString());
        touch(main, arrow);
        assertEquals(View.GONE, body.getVisibility());
        assertEquals(R.drawable.ic_keyboard_arrow_up_black_24dp, drawableId(arrow.getDrawable()));

        // a first start shows the banner; its button closes it, and it stays away for 14 days
        View banner = main.findViewById(R.id.rate_root);
        assertEquals(View.VISIBLE, banner.getVisibility());
        main.findViewById(R.id.close_rate).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        // A fresh launch reads the stored close time and keeps the banner hidden.
        assertEquals(View.GONE, launch(MainActivity.class).findViewById(R.id.rate_root).getVisibility());
        // Backdates the stored time by 15 days (15 × 86,400,000 ms), one day past the 14-day
        // window, so the next launch shows the banner again.
        SharedPreferenceHelper.save(app(), "rate_time", String.valueOf(System.currentTimeMillis() - 15 * 86400000L));
        assertEquals(View.VISIBLE, launch(MainActivity.class).findViewById(R.id.rate_root).getVisibility());
    }

    /** A tap on the toolbar's navigation button, then the reveal's time. */
    private static void hamburger(Toolbar toolbar) {
        // Clicks every ImageButton among the toolbar's children, which is how the navigation
        // button is reached; the 1100 ms advance lets the reveal finish.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        advance(1100);
    }

    @Test
    public void sideMenu() {
        consented("1");
        MainActivity main = launch(MainActivity.class);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        View menu = main.findViewById(R.id.menuLayout);
        hamburger(toolbar);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(R.drawable.ic_keyboard_backspace_black_24dp, drawableId(toolbar.getNavigationIcon()));
        // Opening a menu entry starts BoxsActivity with its "what" extra. After the animation the
        // menu is gone and the icon is the hamburger again.
        main.findViewById(R.id.words).performClick();
        assertEquals("words", next(main, BoxsActivity.class).getIntent().getStringExtra("what"));
        advance(1100);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(R.drawable.ic_hamburger, drawableId(toolbar.getNavigationIcon()));

        hamburger(toolbar);
        main.findViewById(R.id.sentences).performClick();
        assertEquals("sentences", started(main).getStringExtra("what"));
        advance(1100);

        hamburger(toolbar);
        main.findViewById(R.id.title_contact).performClick();
        // The contact title expands its group, which holds the email entry.
        assertEquals(View.VISIBLE, main.findViewById(R.id.group_contact).getVisibility());
        main.findViewById(R.id.email).performClick();
        Intent email = started(main);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(main.getString(R.string._email), email.getDataString());
        main.findViewById(R.id.title_facebook).performClick();
        assertEquals(main.getString(R.string.facebook), started(main).getDataString());
        main.findViewById(R.id.title_instagram).performClick();
        Intent instagram = started(main);
        assertEquals(main.getString(R.string.instagram), instagram.getDataString());
        // The Instagram intent is pinned to the Instagram package.
        assertEquals("com.instagram.android", instagram.getPackage());
        // Back closes an open side menu, as the next check shows.
        main.onBackPressed();
        advance(1100);
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void serverSettingsGoIntoThePreferences() throws Exception {
        consented("1");
        launch(MainActivity.class);
        // Waits for the notice key, which the server answer writes along with last_version.
        waitFor("the settings", () -> prefs().contains("notice"));
        assertEquals("3", prefs().getString("last_version", null));
        assertEquals("أهلاً بك في التطبيق", prefs().getString("notice", null));
    }

    @Test
    public void optionsMenu() {
        consented("1");
        MainActivity main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.share);
        // Share is wrapped in a chooser, so the real intent is read from EXTRA_INTENT.
        Intent share = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.telnevik", share.getStringExtra(Intent.EXTRA_TEXT));

        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        // Only the enable item shows while notifications are off; clicking it stores is_noty as
        // true and swaps which item is visible.
        assertTrue(menu.findItem(R.id.noty_enable).isVisible());
        assertFalse(menu.findItem(R.id.noty_disable).isVisible());
        shadowOf(main).clickMenuItem(R.id.noty_enable);
        advance(100);
        assertTrue(prefs().getBoolean("is_noty", false));
        // The menu is read again after the change before its items are checked.
        menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.noty_enable).isVisible());
        assertTrue(menu.findItem(R.id.noty_disable).isVisible());
        shadowOf(main).clickMenuItem(R.id.noty_disable);
        advance(100);
        assertFalse(prefs().getBoolean("is_noty", true));
        assertTrue(menu.findItem(R.id.noty_enable).isVisible());

        shadowOf(main).clickMenuItem(R.id.rateus);
        assertEquals("market://details?id=com.telnevik", started(main).getDataString());
        shadowOf(main).clickMenuItem(R.id.tts);
        // The text-to-speech entry opens the system TTS settings by action.
        assertEquals("com.android.settings.TTS_SETTINGS", started(main).getAction());

        // GDPR again: consent is asked anew, a registered user is not registered twice
        shadowOf(main).clickMenuItem(R.id.gdpr);
        // The gdpr item clears is_gdpr at once, before Gdpr opens.
        assertFalse(prefs().getBoolean("is_gdpr", true));
        Gdpr gdpr = next(main, Gdpr.class);
        gdpr.findViewById(R.id.accept).performClick();
        next(gdpr, MainActivity.class);
        assertTrue(prefs().getBoolean("is_gdpr", false));
        assertEquals("1", prefs().getString("user_id", null));
    }

    @Test
    public void deleteAccountAndTheServersErrorAnswer() throws Exception {
        // The user id comes from the stub server's answer to addUser, so the delete request names
        // that id.
        String id = StubServer.answer("api.php", "do=addUser");
        consented(id);
        MainActivity main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.deleteAccount);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Deletion runs a request first, so the test waits until an activity start is queued.
        waitFor("Gdpr", () -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, Gdpr.class);
        // Deletion clears both the consent and registration flags.
        assertFalse(prefs().getBoolean("is_gdpr", true));
        assertFalse(prefs().getBoolean("is_registered", true));

        // the server no longer knows this user id
        shadowOf(main).clickMenuItem(R.id.deleteAccount);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("the error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.some_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(main));
    }
}
