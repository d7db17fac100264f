/*
 * Drives BoxsActivity through the app's real start path. fromSideMenu stores consent, launches
 * MainActivity, opens its side menu and follows the intent that the tapped card starts, then waits
 * until rows or the empty-state layout show. Each test restarts the stub server first, and changes
 * are checked both on screen and by asking StubServer directly. rows lays the RecyclerView out at
 * a fixed size so its holders exist. requests and deleteTwo hang listeners on the Volley queue to
 * see what the app sends and when answers come back.
 */
package com.telnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.telnevik.activity.BoxsActivity;
import com.telnevik.activity.MainActivity;
import com.telnevik.activity.WordsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** BoxsActivity: the user's boxes of one kind, opened from the main screen's side menu. */
public class BoxesTest extends AppTest {

    /**
     * Each test counts on the boxes as a freshly started server has them (two word boxes for user
     * 1), so the server is stopped and started again before every test instead of relying on
     * AppTest's single start per class; otherwise a box added or deleted in one test would change
     * the row counts of the next.
     */
    @Before
    public void reseed() {
        StubServer.stop();
        StubServer.start();
    }

    /** Opens the main screen's side menu and taps its words or sentences card. */
    static ActivityController<BoxsActivity> fromSideMenu(String userId, int card) throws InterruptedException {
        // The stored user id decides whose boxes the server answers with: the tests use "1" for a
        // user with boxes and "2" for one without any sentence boxes.
        consented(userId);
        MainActivity main = launch(MainActivity.class);
        // advance(1000) gives the main looper a second of time, so whatever the menu click posted
        // has run before the menu's visibility is checked.
        shadowOf(main).clickMenuItem(android.R.id.home);
        advance(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.menuLayout).getVisibility());
        main.findViewById(card).performClick();
        // start is used instead of next so that callers keep the controller and can pause, stop
        // and resume the boxes screen later.
        ActivityController<BoxsActivity> controller = start(main, BoxsActivity.class);
        BoxsActivity boxs = controller.get();
        // Either rows or the empty-state layout ends the wait, because user "2" has no boxes and a
        // wait for rows alone would run through all of waitFor's 600 tries and fail.
        waitFor("the boxes", () -> rows(boxs).size() > 0
                || boxs.findViewById(R.id.alert_layout).getVisibility() == View.VISIBLE);
        return controller;
    }

    /** The list's rows as they show, laid out as the screen would lay them out. */
    static List<View> rows(android.app.Activity activity) {
        // Reads the list with the id rv, the one BoxsActivity and WordsActivity both use in these
        // tests.
        return rows(activity, R.id.rv);
    }

    static List<View> rows(android.app.Activity activity, int list) {
        RecyclerView rv = activity.findViewById(list);
        // A fixed 480 by 4000 pixel layout gives every row used here room to be bound. Positions
        // without a bound holder are skipped rather than failing, so the result can be shorter
        // than the adapter's count.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (holder != null) rows.add(holder.itemView);
        }
        return rows;
    }

    /** The URLs of the requests the app queues from now on. */
    static List<String> requests() {
        // The list fills as requests are queued, so the caller acts first and reads it afterwards;
        // nothing queued before this call is in it, and the listener stays on the queue for the
        // rest of the test.
        List<String> sent = new ArrayList<>();
        app().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(request.getUrl());
        });
        return sent;
    }

    /** Taps delete on the first two rows, the second while the first's answer still waits to be shown. */
    static void deleteTwo(android.app.Activity activity, String action) throws InterruptedException {
        // first is released by the first delete answer arriving from the network, and both by the
        // first and the second. Waiting on first before the second tap means the second request
        // goes out while the first answer is still held, because the main looper is not idled in
        // between.
        CountDownLatch first = new CountDownLatch(1), both = new CountDownLatch(2);
        app().getRequestQueue().addRequestEventListener((request, event) -> {
            // Only requests whose URL contains the action count, so other traffic on the queue
            // cannot release the latches early.
            if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED && request.getUrl().contains(action)) {
                first.countDown();
                both.countDown();
            }
        });
        List<View> rows = rows(activity);
        rows.get(0).findViewById(R.id.delete).performClick();
        // await gives up after 10 seconds without throwing; a missing answer then shows up as a
        // failed assertion in the caller.
        first.await(10, TimeUnit.SECONDS);
        rows.get(1).findViewById(R.id.delete).performClick();
        both.await(10, TimeUnit.SECONDS);
        // Idling the main looper only now hands both held answers to the activity one after the
        // other.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view with the given id in the row must be a TextView, or the cast fails.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersWordBoxesWithTheirCounts() throws Exception {
        BoxsActivity boxs = fromSideMenu("1", R.id.words).get();
        List<View> rows = rows(boxs);
        assertEquals(2, rows.size());
        assertEquals("Im Alltag", text(rows.get(0), R.id.name));
        assertEquals("2", text(rows.get(0), R.id.num));
        assertEquals("Reisen", text(rows.get(1), R.id.name));
        assertEquals("0", text(rows.get(1), R.id.num));
    }

    @Test
    public void addsABoxThroughItsDialogAndOnlyWithAName() throws Exception {
        BoxsActivity boxs = fromSideMenu("1", R.id.words).get();
        // Listening starts after the boxes have loaded, so the initial list request is not counted
        // and sent stays empty if the empty-name save sends nothing.
        List<String> sent = requests();
        boxs.findViewById(R.id.add).performClick();
        Dialog empty = ShadowDialog.getLatestDialog();
        // With no name, save closes the dialog and no request is queued.
        empty.findViewById(R.id.save).performClick();
        assertFalse(empty.isShowing());
        assertTrue(sent.isEmpty());

        boxs.findViewById(R.id.add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_et)).setText("Einkaufen");
        dialog.findViewById(R.id.save).performClick();
        // The new box is expected third, after the two seeded ones.
        waitFor("the new box", () -> rows(boxs).size() == 3);
        assertEquals("Einkaufen", text(rows(boxs).get(2), R.id.name));
        assertEquals("0", text(rows(boxs).get(2), R.id.num));
        // The server is asked directly. Splitting on "name" gives one more piece than there are
        // keys, so length - 1 is the number of boxes: 3 after the add.
        String stored = StubServer.answer("api.php", "do=getBoxs&what=words&user_id=1");
        assertEquals(3, stored.split("\"name\"").length - 1);
    }

    @Test
    public void deletesABoxWithItsRowButton() throws Exception {
        BoxsActivity boxs = fromSideMenu("1", R.id.words).get();
        rows(boxs).get(0).findViewById(R.id.delete).performClick();
        waitFor("the row to go", () -> rows(boxs).size() == 1);
        assertEquals("Reisen", text(rows(boxs).get(0), R.id.name));
        String stored = StubServer.answer("api.php", "do=getBoxs&what=words&user_id=1");
        assertFalse(stored.contains("Im Alltag"));
        // Deleting a box removes its entries too: getText for box 1 then answers with an empty
        // list.
        assertEquals("{\"text\":[]}", StubServer.answer("api.php", "do=getText&what=words&user_id=1&box_id=1"));
    }

    @Test
    public void deletesTwoBoxesAnsweredInTurn() throws Exception {
        BoxsActivity boxs = fromSideMenu("1", R.id.words).get();
        // The second delete goes out before the first answer is handled, and the list must still
        // end up empty, so handling one answer may not bring back the other box.
        deleteTwo(boxs, "deleteBox");
        assertTrue(rows(boxs).isEmpty());
    }

    @Test
    public void aBoxOpensItsWords() throws Exception {
        // User 1 has a single sentence box, "Beim Arzt", with box id 2.
        ActivityController<BoxsActivity> controller = fromSideMenu("1", R.id.sentences);
        BoxsActivity boxs = controller.get();
        assertEquals(1, rows(boxs).size());
        rows(boxs).get(0).performClick();
        // peek leaves the intent in place, so next() below can still take it.
        Intent intent = shadowOf(boxs).peekNextStartedActivity();
        assertEquals("2", intent.getStringExtra("box_id"));
        assertEquals("sentences", intent.getStringExtra("what"));
        assertEquals("Beim Arzt", intent.getStringExtra("name"));
        // The boxes screen is paused before the words screen starts and stopped after it, in the
        // order the system uses when one activity covers another.
        controller.pause();
        WordsActivity words = next(boxs, WordsActivity.class);
        controller.stop();
        assertEquals("Beim Arzt", words.getSupportActionBar().getTitle().toString());
        waitFor("the box's sentences", () -> rows(words).size() == 1);
        assertEquals("Ich habe Kopfschmerzen.", text(rows(words).get(0), R.id.text));

        // a sentence added there counts in the box when going back
        shadowOf(words).clickMenuItem(R.id.add);
        // The new sentence and its translation are entered and saved through WordsTest's dialog
        // helper.
        WordsTest.fill(ShadowDialog.getLatestDialog(), "Ich brauche ein Rezept.", "أحتاج وصفة طبية.");
        waitFor("the new sentence", () -> rows(words).size() == 2);
        // restart, start and resume bring the boxes screen back as the back button would. The
        // count reads "2" only if the screen loads its boxes again on return, because it was
        // loaded while the box held one sentence.
        controller.restart().start().resume();
        waitFor("the new count", () -> rows(boxs).size() == 1 && text(rows(boxs).get(0), R.id.num).equals("2"));
    }

    @Test
    public void showsTheEmptyStateWithoutBoxes() throws Exception {
        // User 2 has no sentence boxes, so the empty-state layout must show with the no_boxs text.
        BoxsActivity boxs = fromSideMenu("2", R.id.sentences).get();
        assertTrue(rows(boxs).isEmpty());
        assertEquals(View.VISIBLE, boxs.findViewById(R.id.alert_layout).getVisibility());
        assertEquals(boxs.getString(R.string.no_boxs), ((TextView) boxs.findViewById(R.id.alert_title)).getText().toString());
    }
}
