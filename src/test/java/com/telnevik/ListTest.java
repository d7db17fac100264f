/*
 * Drives ListActivity in Robolectric, starting from a tap on a level row of MainActivity. It
 * covers the level's categories, the posts of a category from the database and the server, title
 * search, opening posts in SingleItems, and the rate button's store intents. The helpers level and
 * category do the shared navigation and waiting. The helpers titles and row read the rows the
 * RecyclerView has bound, so every list check sees only rows laid out as its children. Server
 * answers are awaited through the request queue's finished listener, not through fixed delays.
 */
package com.telnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnevik.activity.CatsActivity;
import com.telnevik.activity.ListActivity;
import com.telnevik.activity.MainActivity;
import com.telnevik.activity.SingleItems;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A level of the main screen: its categories, a category's posts, search, a single post, rate. */
// tall enough that every row of a list is laid out
@Config(qualifiers = "h1000dp")
public class ListTest extends AppTest {

    /**
     * Title of the level opened by five of the seven tests; it must match the data exactly, since
     * both the level list and the header title are compared against it.
     */
    private static final String A1 = "الامتحان الشفهي A1";
    /**
     * The A1 category with three posts, opened by the category, search and post tests.
     */
    private static final String INTRO = "تقديم النفس - Sich vorstellen";

    /**
     * Reads the title text of each attached child in child order, not of each adapter item, so
     * off-screen rows are missed; the tall screen qualifier lets whole lists lay out. An index in
     * the result is the child index that row uses.
     */
    private static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static View row(RecyclerView rv, String title) {
        int i = titles(rv).indexOf(title);
        // Fails with the titles that are present, so a renamed or missing row shows what the list
        // held instead of ending in a null pointer.
        if (i < 0) throw new AssertionError("no row " + title + " in " + titles(rv));
        return rv.getChildAt(i);
    }

    /** Taps the level on the main screen and waits for its categories. */
    private ListActivity level(String title, int cats) throws InterruptedException {
        // Consent is recorded before MainActivity launches, as in every test here.
        consented("1");
        MainActivity main = launch(MainActivity.class);
        RecyclerView levels = main.findViewById(R.id.rv_levels);
        // Levels arrive asynchronously, so the row may not exist right after launch; clicking
        // before this wait could miss it.
        waitFor("the levels", () -> titles(levels).contains(title));
        row(levels, title).performClick();
        ListActivity list = next(main, ListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        // Waits for exactly cats attached rows, so the returned list already shows the whole
        // category list.
        waitFor("the categories", () -> rv.getChildCount() == cats);
        return list;
    }

    /** Taps the category and waits for the given number of posts. */
    private static RecyclerView category(ListActivity list, String title, int posts) throws InterruptedException {
        RecyclerView rv = list.findViewById(R.id.rv);
        row(rv, title).performClick();
        // Waits for the child count to reach the number of posts the caller expects.
        waitFor("the posts", () -> rv.getChildCount() == posts);
        // Advances the clock a second so that animations the tap started, such as the header's
        // collapse, have run before callers check the views.
        advance(1000);
        return rv;
    }

    /**
     * The A1 level shows six categories; a tests category starts another screen, and an ordinary
     * category shows its posts in place.
     */
    @Test
    public void levelListsItsCategories() throws Exception {
        ListActivity list = level(A1, 6);
        RecyclerView rv = list.findViewById(R.id.rv);
        assertEquals(A1, ((TextView) list.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList(INTRO, "الحديث عن صورة - Über ein Bild sprechen", "العائلة - Die Familie",
                "الطعام والشراب - Essen und Trinken", "اختبارات العائلة", "اختبارات الطعام والشراب"), titles(rv));

        // a German-words test opens CatsActivity on the tests tab
        row(rv, "اختبارات العائلة").performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CatsActivity.class.getName(), intent.getComponent().getClassName());
        // getIntExtra falls back to 0 here, so a tap that sent no tab extra fails this check
        // rather than passing.
        assertEquals("3", intent.getStringExtra("level_id"));
        assertEquals(2, intent.getIntExtra("tab", 0));

        // an ordinary one collapses the header and lists its posts
        View header = list.findViewById(R.id.header);
        // Height before any category opens, the baseline for the collapse check at the end.
        int full = header.getHeight();
        category(list, INTRO, 3);
        TextView catTitle = list.findViewById(R.id.cat_title);
        assertEquals(INTRO, catTitle.getText().toString());
        assertEquals(View.VISIBLE, catTitle.getVisibility());
        // Once a category is open, its name replaces the level title and the search button is
        // shown.
        assertEquals(View.GONE, list.findViewById(R.id.title).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.search).getVisibility());
        assertTrue(header.getHeight() < full);
    }

    /**
     * The last row of the terms level starts CatsActivity with "#TERM" as its level id instead of
     * a numeric one.
     */
    @Test
    public void termsLevelEndsWithTheTermsLibrary() throws Exception {
        ListActivity list = level("القواعد والمصطلحات", 3);
        RecyclerView rv = list.findViewById(R.id.rv);
        assertEquals(Arrays.asList("القواعد - Grammatik", "عبارات مفيدة - Redemittel", "مكتبة المصطلحات"), titles(rv));
        row(rv, "مكتبة المصطلحات").performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CatsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("#TERM", intent.getStringExtra("level_id"));
    }

    @Test
    public void categoryListsDatabaseThenServerPosts() throws Exception {
        ListActivity list = level(A1, 6);
        // The first two rows come from the database; the third is the post that
        // postRowOpensThePost treats as server-only, listed after them.
        RecyclerView rv = category(list, INTRO, 3);
        assertEquals(Arrays.asList("نموذج: تقديم النفس", "أسئلة عن الشخص", "Über mich sprechen"), titles(rv));
        assertEquals(View.GONE, list.findViewById(R.id.alert_layout).getVisibility());

        // Back from a category returns to the six categories and swaps the level title back in.
        list.onBackPressed();
        advance(1000);
        assertEquals(6, rv.getChildCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.cat_title).getVisibility());

        // back and into another category before the first one's server answer: only the second's posts
        int[] answered = {0};
        // Counts every finished request whose URL contains getPosts, including the answer for a
        // category the user already left.
        app().getRequestQueue().addRequestFinishedListener(request -> answered[0] += request.getUrl().contains("getPosts") ? 1 : 0);
        // Taken while the category rows are bound, because row can only find titles that are on
        // screen.
        View picture = row(rv, "الحديث عن صورة - Über ein Bild sprechen");
        row(rv, INTRO).performClick();
        list.onBackPressed();
        picture.performClick();
        // Both answers must arrive before the check. The late answer for the intro category has
        // then been handled, and the list must still show only the picture category's posts.
        waitFor("both answers", () -> answered[0] == 2);
        advance(1000);
        assertEquals(Arrays.asList("صورة: في السوبرماركت", "فيديو: وصف صورة", "Mein Wohnort (Bild)"), titles(rv));
        // The first back leaves the category and the second finishes the activity.
        list.onBackPressed();
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void emptyStateOnlyWhenNeitherSideHasPosts() throws Exception {
        ListActivity list = level("القواعد والمصطلحات", 3);
        boolean[] answered = {false};
        app().getRequestQueue().addRequestFinishedListener(request -> answered[0] |= request.getUrl().contains("getPosts"));
        RecyclerView rv = list.findViewById(R.id.rv);
        row(rv, "عبارات مفيدة - Redemittel").performClick();
        // category cannot be used here: zero rows is already true before the answer, so the wait
        // is on the getPosts request finishing.
        waitFor("the server's answer", () -> answered[0]);
        assertEquals(0, rv.getChildCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.alert_layout).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.alert_img).getVisibility());
        assertEquals(list.getString(R.string.no_data), ((TextView) list.findViewById(R.id.alert_title)).getText().toString());
        assertEquals(list.getString(R.string.no_data_yet), ((TextView) list.findViewById(R.id.alert_subtitle)).getText().toString());

        // a category that only the server fills hides it again
        list = level("الامتحان الشفهي B1", 2);
        rv = category(list, "عرض موضوع - Ein Thema präsentieren", 1);
        assertEquals(Arrays.asList("Einkaufen"), titles(rv));
        assertEquals(View.GONE, list.findViewById(R.id.alert_layout).getVisibility());
    }

    @Test
    public void searchFiltersPostsByTitle() throws Exception {
        ListActivity list = level(A1, 6);
        RecyclerView rv = category(list, INTRO, 3);
        EditText field = list.findViewById(R.id.search_et);
        // The tap reveals the search field, and the second advanced lets that reveal run.
        list.findViewById(R.id.search).performClick();
        advance(1000);
        assertEquals(View.VISIBLE, field.getVisibility());

        // The lowercase query matches the row that starts with an uppercase Ü, so the filter
        // ignores case here.
        field.setText("über");
        advance(100);
        assertEquals(Arrays.asList("Über mich sprechen"), titles(rv));
        // An empty query shows all three posts again.
        field.setText("");
        advance(100);
        assertEquals(3, rv.getChildCount());

        field.setText("أسئلة");
        advance(100);
        assertEquals(Arrays.asList("أسئلة عن الشخص"), titles(rv));
        // Closing search hides the field as INVISIBLE, not GONE, puts the category title back and
        // drops the filter.
        list.findViewById(R.id.back).performClick();
        advance(1000);
        assertEquals(View.INVISIBLE, field.getVisibility());
        assertEquals(INTRO, ((TextView) list.findViewById(R.id.cat_title)).getText().toString());
        assertEquals(3, rv.getChildCount());
    }

    @Test
    public void postRowOpensThePost() throws Exception {
        ListActivity list = level(A1, 6);
        RecyclerView rv = category(list, INTRO, 3);

        // a bundled page
        row(rv, "نموذج: تقديم النفس").performClick();
        SingleItems post = next(list, SingleItems.class);
        WebView web = post.findViewById(R.id.webView);
        waitFor("the page", () -> web.getVisibility() == View.VISIBLE);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/files/p101.html"));
        assertTrue(new File(Uri.parse(url).getPath()).isFile());
        assertEquals("نموذج: تقديم النفس", ((TextView) post.findViewById(R.id.title)).getText().toString());

        // a text
        row(rv, "أسئلة عن الشخص").performClick();
        post = next(list, SingleItems.class);
        TextView text = post.findViewById(R.id.text);
        // The text fills in asynchronously, so the wait is on a nonzero length.
        waitFor("the text", () -> text.length() > 0);
        assertTrue(text.getText().toString().startsWith("Wie heißen Sie?"));

        // a post that only the server has
        row(rv, "Über mich sprechen").performClick();
        post = next(list, SingleItems.class);
        TextView serverText = post.findViewById(R.id.text);
        waitFor("the server's post", () -> serverText.length() > 0);
        assertEquals("Ich heiße Sara und wohne seit zwei Jahren in Köln.", serverText.getText().toString());
        assertEquals("Über mich sprechen", ((TextView) post.findViewById(R.id.title)).getText().toString());

        // a picture post shows its attachment
        list.onBackPressed();
        advance(1000);
        rv = category(list, "الحديث عن صورة - Über ein Bild sprechen", 3);
        row(rv, "صورة: في السوبرماركت").performClick();
        ImageView image = next(list, SingleItems.class).findViewById(R.id.image);
        // The attachment loads asynchronously; a non-null drawable means it has arrived.
        waitFor("the picture", () -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, image.getVisibility());
    }

    @Test
    public void rateOpensTheStore() throws Exception {
        ListActivity list = level(A1, 6);
        list.findViewById(R.id.rate).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.telnevik", intent.getDataString());

        // without a store app, the store's web page
        shadowOf(app()).checkActivities(true);
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(browser, filter);
        list.findViewById(R.id.rate).performClick();
        intent = shadowOf(list).getNextStartedActivity();
        // getNextStartedActivity gives null when nothing was started, so this check proves the
        // fallback launched.
        assertNotNull(intent);
        assertEquals("http://play.google.com/store/apps/details?id=com.telnevik", intent.getDataString());
    }
}
