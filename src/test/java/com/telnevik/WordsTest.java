/*
 * Tests WordsActivity against StubServer. Each test restarts the server, opens a box from
 * BoxsActivity's list and waits until its texts or its empty-state alert show. Adding and editing
 * go through a dialog filled by fill(), and deleting goes through a row button. Each change is
 * checked both in the list and in what the server now returns for the box, read through stored().
 * The first box holds two texts and the second holds none.
 */
package com.telnevik;

import static com.telnevik.BoxesTest.rows;
import static com.telnevik.BoxesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevik.activity.BoxsActivity;
import com.telnevik.activity.WordsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** WordsActivity: a box's texts, opened from its row in BoxsActivity. */
public class WordsTest extends AppTest {

    /**
     * The server is restarted before every test so each one starts from its initial texts, since
     * other tests add, edit and delete them.
     */
    @Before
    public void reseed() {
        StubServer.stop();
        StubServer.start();
    }

    /** The user's boxes of that kind, as the side menu opens them, and a tap on the box's row. */
    private static WordsActivity openBox(String what, int position) throws InterruptedException {
        consented("1");
        BoxsActivity boxs = launch(BoxsActivity.class, new Intent(app(), BoxsActivity.class).putExtra("what", what));
        // Waits until the row at that position exists, since the boxes arrive after launch.
        waitFor("the boxes", () -> rows(boxs).size() > position);
        rows(boxs).get(position).performClick();
        WordsActivity words = next(boxs, WordsActivity.class);
        // Either outcome ends the wait: rows for a box with texts, or the alert for an empty one.
        waitFor("the texts", () -> rows(words).size() > 0
                || words.findViewById(R.id.alert_layout).getVisibility() == View.VISIBLE);
        return words;
    }

    /**
     * Passing the previous dialog checks that a new one opened, while null accepts any showing
     * dialog.
     */
    private static Dialog dialog(Dialog before) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != before && dialog.isShowing());
        return dialog;
    }

    static void fill(Dialog dialog, String text, String mean) {
        ((EditText) dialog.findViewById(R.id.text_et)).setText(text);
        ((EditText) dialog.findViewById(R.id.mean_et)).setText(mean);
        dialog.findViewById(R.id.save).performClick();
    }

    /** The box's texts as the server keeps them. */
    private static JSONArray stored(String box) throws Exception {
        // Asks the server directly rather than the app, so a change counts only once it is stored.
        return new JSONObject(StubServer.answer("api.php", "do=getText&what=words&user_id=1&box_id=" + box)).getJSONArray("text");
    }

    @Test
    public void listsTheBoxsTexts() throws Exception {
        WordsActivity words = openBox("words", 0);
        List<View> rows = rows(words);
        assertEquals(2, rows.size());
        assertEquals("der Tisch", text(rows.get(0), R.id.text));
        assertEquals("طاولة", text(rows.get(0), R.id.mean));
        assertEquals("das Fenster", text(rows.get(1), R.id.text));
    }

    @Test
    public void addsATextOnlyWhenBothFieldsAreFilled() throws Exception {
        WordsActivity words = openBox("words", 0);
        // The request list is taken here. After saving with an empty meaning it must still be
        // empty and the dialog closed.
        List<String> sent = BoxesTest.requests();
        shadowOf(words).clickMenuItem(R.id.add);
        Dialog empty = dialog(null);
        fill(empty, "der Stuhl", "");
        assertFalse(empty.isShowing());
        assertTrue(sent.isEmpty());

        shadowOf(words).clickMenuItem(R.id.add);
        // dialog(empty) requires a second dialog, not the closed first one.
        fill(dialog(empty), "der Stuhl", "كرسي");
        waitFor("the new text", () -> rows(words).size() == 3);
        assertEquals("der Stuhl", text(rows(words).get(2), R.id.text));
        assertEquals("كرسي", text(rows(words).get(2), R.id.mean));
        // Three stored texts show that the save reached the server, not only the list.
        assertEquals(3, stored("1").length());
    }

    @Test
    public void editsAText() throws Exception {
        WordsActivity words = openBox("words", 0);
        rows(words).get(1).findViewById(R.id.edit).performClick();
        Dialog dialog = dialog(null);
        assertEquals("das Fenster", ((EditText) dialog.findViewById(R.id.text_et)).getText().toString());
        fill(dialog, "das Fenster", "شباك");
        // A row count that stays at 2 shows the edit replaced the text rather than adding a new
        // one.
        waitFor("the edited text", () -> rows(words).size() == 2 && text(rows(words).get(1), R.id.mean).equals("شباك"));
        assertEquals("شباك", stored("1").getJSONObject(1).getString("mean"));
    }

    @Test
    public void deletesAText() throws Exception {
        WordsActivity words = openBox("words", 0);
        rows(words).get(0).findViewById(R.id.delete).performClick();
        waitFor("the row to go", () -> rows(words).size() == 1);
        assertEquals("das Fenster", text(rows(words).get(0), R.id.text));
        // One text is left on the server as well as in the list.
        assertEquals(1, stored("1").length());
    }

    @Test
    public void deletesTwoTextsAnsweredInTurn() throws Exception {
        WordsActivity words = openBox("words", 0);
        // No row may remain after BoxesTest.deleteTwo runs with "deleteText".
        BoxesTest.deleteTwo(words, "deleteText");
        assertTrue(rows(words).isEmpty());
    }

    @Test
    public void searchesTheTextsFromTheToolbar() throws Exception {
        WordsActivity words = openBox("words", 0);
        Toolbar toolbar = words.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        RecyclerView rv = words.findViewById(R.id.rv);
        // The full list's adapter is kept, to check that clearing the query puts back that same
        // adapter object.
        RecyclerView.Adapter<?> all = rv.getAdapter();
        // Matching ignores case: "FENST" finds only "das Fenster" of the two texts.
        search.setQuery("FENST", false);
        assertEquals(1, rows(words).size());
        assertEquals("das Fenster", text(rows(words).get(0), R.id.text));
        search.setQuery("", false);
        assertSame(all, rv.getAdapter());
        assertEquals(2, rows(words).size());
    }

    @Test
    public void speaksARow() throws Exception {
        WordsActivity words = openBox("words", 0);
        rows(words).get(0).findViewById(R.id.speakit).performClick();
        // The spoken string is the row's text and its meaning joined by a space.
        assertEquals("der Tisch طاولة", spoken());
    }

    @Test
    public void showsTheEmptyStateOfAnEmptyBox() throws Exception {
        // The second box has no texts, so the alert shows the no_save title.
        WordsActivity words = openBox("words", 1);
        assertTrue(rows(words).isEmpty());
        assertEquals(View.VISIBLE, words.findViewById(R.id.alert_layout).getVisibility());
        assertEquals(words.getString(R.string.no_save), ((TextView) words.findViewById(R.id.alert_title)).getText().toString());
    }
}
