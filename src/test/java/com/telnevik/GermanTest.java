/*
 * Walks the German-words features from the main screen down, only through taps and started
 * intents. fromMain taps a level or the German words entry. cats then taps an entry in the level's
 * list and waits for CatsActivity's grid. Rows are found by their shown text rather than their
 * position. Played sounds are caught by swapping the media player's info provider, speech through
 * AppTest.spoken, and stars and unlocked tests are read from the default shared preferences.
 */
package com.telnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.basel.DualButton.DualButton;
import com.telnevik.activity.CatsActivity;
import com.telnevik.activity.GermanSentencesDetailsActivity;
import com.telnevik.activity.GermanWordsActivity;
import com.telnevik.activity.LearnActivity;
import com.telnevik.activity.ListActivity;
import com.telnevik.activity.MainActivity;
import com.telnevik.activity.PlayActivity;
import com.telnevik.activity.SentenceDetailsActivity;
import com.telnevik.activity.SentenceStarActivity;
import com.telnevik.utils.GridSpacingItemDecoration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** German words from the main screen: categories, learning, tests, the bundled sentences, favourites. */
@Config(qualifiers = "h1400dp")
public class GermanTest extends AppTest {

    /**
     * Texts exactly as the app shows them, used to find rows by title; LOCKED is the toast a
     * locked test shows.
     */
    private static final String A1 = "الامتحان الشفهي A1";
    private static final String FAMILY = "العائلة - Die Familie";
    private static final String FAMILY_TESTS = "اختبارات العائلة";
    private static final String LOCKED = "يجب اتمام الاختبار السابق";

    /**
     * Only rows laid out as children are read, in their on-screen order, so a row that is not laid
     * out is missed.
     */
    private static List<String> texts(RecyclerView rv, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Fails with the texts that were found, so a renamed or missing row shows in the failure
     * message.
     */
    private static View row(RecyclerView rv, int id, String text) {
        int i = texts(rv, id).indexOf(text);
        if (i < 0) throw new AssertionError("no row " + text + " in " + texts(rv, id));
        return rv.getChildAt(i);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The ImageView holds only a Drawable, so the resource id it was made from is read from
     * Robolectric's shadow for comparison.
     */
    private static int drawableId(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    private static String title(AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /**
     * A missing key counts as false, so an unlock that was never stored reads as locked.
     */
    private static boolean pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(app()).getBoolean(key, false);
    }

    /**
     * Reads the first item of the primary clip; it throws if nothing has been copied yet.
     */
    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The main screen's entry (a level, or the German words item), tapped. */
    private static <T extends Activity> ActivityController<T> fromMain(String entry, Class<T> type) throws InterruptedException {
        // Consent is stored before MainActivity starts, as in every test of this class.
        consented("1");
        MainActivity main = launch(MainActivity.class);
        RecyclerView levels = main.findViewById(R.id.rv_levels);
        // The levels arrive some time after launch, so the wait lasts until the entry's title is
        // among the laid-out rows.
        waitFor("the levels", () -> texts(levels, R.id.title).contains(entry));
        row(levels, R.id.title, entry).performClick();
        // Returns the controller, not the activity, so callers can pause and resume the started
        // screen.
        return start(main, type);
    }

    /** A level's German-words entry tapped in its list: CatsActivity, with the given number of cards. */
    private static ActivityController<CatsActivity> cats(String level, String entry, int cards) throws InterruptedException {
        ListActivity list = fromMain(level, ListActivity.class).get();
        RecyclerView rv = list.findViewById(R.id.rv);
        waitFor("the categories", () -> texts(rv, R.id.title).contains(entry));
        row(rv, R.id.title, entry).performClick();
        ActivityController<CatsActivity> cats = start(list, CatsActivity.class);
        RecyclerView grid = cats.get().findViewById(R.id.list);
        // The wait ends only at the expected card count, so a grid that never reaches it times out
        // in waitFor.
        waitFor("the cards", () -> grid.getChildCount() == cards);
        return cats;
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    /**
     * One visibility per laid-out card, in grid order: GONE marks an open card and VISIBLE a
     * locked one.
     */
    private static List<Integer> locks(RecyclerView grid) {
        List<Integer> locks = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            locks.add(grid.getChildAt(i).findViewById(R.id.locked).getVisibility());
        }
        return locks;
    }

    /** The test's question on screen, waited for. */
    private static View question(PlayActivity play) throws InterruptedException {
        RecyclerView rv = play.findViewById(R.id.list);
        // The question list fills after the screen starts, so the first child is taken only once
        // one exists; each call returns the question shown at that moment.
        waitFor("the question", () -> rv.getChildCount() > 0);
        return rv.getChildAt(0);
    }

    /** Answers the current question with the given option and moves on. */
    private static void answer(PlayActivity play, int option) throws InterruptedException {
        // option counts from 1 over the four answer buttons, so 2 taps answer2.
        int[] ids = {R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4};
        View question = question(play);
        question.findViewById(ids[option - 1]).performClick();
        question.findViewById(R.id.next).performClick();
        // 100 ms of looper time is enough here for the next question or the results dialog to
        // appear before the caller looks.
        advance(100);
    }

    /**
     * Exactly one shown dialog is expected, so results shown twice fail here. Tests that see
     * results more than once call ShadowDialog.reset in between.
     */
    private static Dialog results() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals("the results show once", 1, shown.size());
        return shown.get(0);
    }

    @Test
    public void categoriesInTwoColumnsTestsLockedInOrder() throws Exception {
        // The tests of FAMILY_TESTS under level A1: three cards, the first opening cat_id 201 with
        // 202 passed on as the next test.
        CatsActivity cats = cats(A1, FAMILY_TESTS, 3).get();
        RecyclerView grid = grid(cats);
        assertEquals(FAMILY_TESTS, title(cats));
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(grid.getItemDecorationAt(0) instanceof GridSpacingItemDecoration);
        assertEquals(Arrays.asList("اختبار 1", "اختبار 2", "اختبار 3"), texts(grid, R.id.name));
        // Only the first test is open; the other two show their lock.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.VISIBLE), locks(grid));

        // Tapping a locked test only shows the LOCKED toast and starts nothing.
        row(grid, R.id.name, "اختبار 2").performClick();
        assertEquals(LOCKED, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cats).getNextStartedActivity());

        row(grid, R.id.name, "اختبار 1").performClick();
        PlayActivity play = next(cats, PlayActivity.class);
        assertEquals(201, play.getIntent().getIntExtra("cat_id", 0));
        assertEquals("202", play.getIntent().getStringExtra("next_cat_id"));
        assertEquals("اختبار 1", title(play));
    }

    @Test
    public void termsLibraryOpensItsLevelsAndCategories() throws Exception {
        // The three card names expected are the ones getTermsLibraryCards builds.
        CatsActivity terms = cats("القواعد والمصطلحات", "مكتبة المصطلحات", 3).get();
        RecyclerView grid = grid(terms);
        assertEquals(Arrays.asList("مصطلحات الدوائر الرسمية", "مصطلحات العمل", "مصطلحات الصحة"), texts(grid, R.id.name));

        // 46 and 47 are levels of their own
        row(grid, R.id.name, "مصطلحات العمل").performClick();
        CatsActivity work = next(terms, CatsActivity.class);
        // The work level's own two categories load after the screen starts, hence the wait.
        waitFor("the work terms", () -> grid(work).getChildCount() == 2);
        assertEquals(Arrays.asList("البحث عن عمل", "في مكان العمل"), texts(grid(work), R.id.name));
        assertEquals("مصطلحات العمل", title(work));

        // any other card is a category of sentences
        row(grid, R.id.name, "مصطلحات الدوائر الرسمية").performClick();
        // This card leads to LearnActivity, the same screen a learning category opens.
        LearnActivity learn = next(terms, LearnActivity.class);
        RecyclerView list = learn.findViewById(R.id.list);
        waitFor("the sentences", () -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("der Antrag", "die Aufenthaltserlaubnis"), texts(list, R.id.word));
    }

    @Test
    public void learnSearchStarCopySpeakAndCards() throws Exception {
        // learning categories show no locks and all open
        CatsActivity cats = cats(A1, FAMILY, 2).get();
        assertEquals(Arrays.asList("أفراد العائلة", "الأقارب"), texts(grid(cats), R.id.name));
        assertEquals(Arrays.asList(View.GONE, View.GONE), locks(grid(cats)));
        row(grid(cats), R.id.name, "الأقارب").performClick();
        // The intent is kept so the same LearnActivity can be built again later to show what was
        // stored.
        Intent intent = shadowOf(cats).peekNextStartedActivity();
        LearnActivity learn = next(cats, LearnActivity.class);
        assertEquals("الأقارب", title(learn));
        RecyclerView list = learn.findViewById(R.id.list);
        waitFor("the sentences", () -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("der Onkel", "die Cousine"), texts(list, R.id.word));
        // After loading, the app object holds this category's two sentences.
        assertEquals(2, app().getGermanSentences().size());
        // a word without a sentence hides the sentence block
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.sentence_layout).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.sentence_layout).getVisibility());

        SearchView search = learn.findViewById(R.id.search_view);
        // An Arabic query still finds die Cousine, so search matches more than the German word.
        search.setQuery("ابنة", false);
        waitFor("the search", () -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("die Cousine"), texts(list, R.id.word));
        search.setQuery("", false);
        waitFor("the whole list", () -> list.getChildCount() == 2);

        View onkel = row(list, R.id.word, "der Onkel");
        // The star icon changes at once, without reloading the list.
        onkel.findViewById(R.id.bookmark).performClick();
        assertEquals(R.drawable.ic_star_filled, drawableId(onkel.findViewById(R.id.bookmark)));
        // copySentence copies the example sentence, not the word; speakWord then speaks the word.
        onkel.findViewById(R.id.copySentence).performClick();
        assertEquals("Mein Onkel wohnt in Hamburg.", clipboard());
        onkel.findViewById(R.id.speakWord).performClick();
        assertEquals("der Onkel", spoken());

        // the star is kept when the screen starts again
        ActivityController<LearnActivity> controller = Robolectric.buildActivity(LearnActivity.class, intent).setup();
        LearnActivity again = controller.get();
        RecyclerView list2 = again.findViewById(R.id.list);
        waitFor("the sentences again", () -> list2.getChildCount() == 2);
        assertEquals(R.drawable.ic_star_filled, drawableId(row(list2, R.id.word, "der Onkel").findViewById(R.id.bookmark)));
        assertEquals(R.drawable.ic_star_blank, drawableId(row(list2, R.id.word, "die Cousine").findViewById(R.id.bookmark)));

        // a row opens the card pager on it
        row(list2, R.id.word, "die Cousine").performClick();
        // The list is paused before the pager screen starts and stopped after it, as the system
        // does.
        controller.pause();
        ActivityController<GermanSentencesDetailsActivity> pages = start(again, GermanSentencesDetailsActivity.class);
        controller.stop();
        GermanSentencesDetailsActivity details = pages.get();
        ViewPager2 pager = details.findViewById(R.id.viewPager);
        advance(1000);
        // The pager must be on the tapped row's position, 1, once advance has let it settle. Cards
        // number words from 1, so position 1 reads "2. die Cousine".
        assertEquals(1, pager.getCurrentItem());
        // ViewPager2's single child is its internal RecyclerView, whose holders are the card
        // views.
        View card = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2. die Cousine", text(card, R.id.word));
        card.findViewById(R.id.copyWord).performClick();
        assertEquals("die Cousine", clipboard());
        card.findViewById(R.id.speakWord).performClick();
        assertEquals("die Cousine", spoken());
        card.findViewById(R.id.bookmark).performClick();
        // The card stores the star as the sentence's id, "4", in the notebook string set, and uses
        // its own star drawable.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getStringSet("notebook", null).contains("4"));
        assertEquals(R.drawable.ic_star_black_24dp, drawableId(card.findViewById(R.id.bookmark)));

        // back on the list: the card's star shows, and the pager's stop leaves no engine, so the
        // first speak waits for a new one to be ready and is then heard in German
        pages.pause();
        // The list screen comes back before the pager is stopped and destroyed, in the order of
        // going back.
        controller.restart().start().resume();
        pages.stop().destroy();
        advance(100);
        View cousine = row(list2, R.id.word, "die Cousine");
        assertEquals(R.drawable.ic_star_filled, drawableId(cousine.findViewById(R.id.bookmark)));
        cousine.findViewById(R.id.speakWord).performClick();
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Right after the tap nothing has been spoken, because the new engine has not yet reported
        // that it is ready; spoken() reports ready and then reads what was said.
        assertNull(shadowOf(engine).getLastSpokenText());
        assertEquals("die Cousine", spoken());
        assertEquals(Locale.GERMAN, shadowOf(engine).getCurrentLanguage());

        // the bundled sentences keep stars of their own: none of these shows there
        GermanWordsActivity words = fromMain(app().getString(R.string.german_words), GermanWordsActivity.class).get();
        RecyclerView all = words.findViewById(R.id.list);
        // All six bundled sentences show the empty-star drawable, even though two learning words
        // were starred above.
        waitFor("the bundled sentences", () -> all.getChildCount() == 6);
        for (int i = 0; i < 6; i++) {
            assertEquals(R.drawable.ic_star_border_black_24dp, drawableId(all.getChildAt(i).findViewById(R.id.bookmark)));
        }
    }

    @Test
    public void playAnswersResultsAndUnlock() throws Exception {
        ActivityController<CatsActivity> controller = cats(A1, FAMILY_TESTS, 3);
        CatsActivity cats = controller.get();
        row(grid(cats), R.id.name, "اختبار 1").performClick();
        PlayActivity play = next(cats, PlayActivity.class);
        View q = question(play);
        // The first question of test 201; its right answer is option 1.
        assertEquals("Was bedeutet „die Mutter“?", text(q, R.id.question));

        // next without an answer stays
        q.findViewById(R.id.next).performClick();
        assertEquals(play.getString(R.string.must_answer_before), ShadowToast.getTextOfLatestToast());
        assertEquals(q, question(play));

        // From here each source handed to the media player is recorded, so each answer can be
        // checked to play exactly one sound.
        List<Object> sounds = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
        // a right answer: every option turns, the status says so
        q.findViewById(R.id.answer1).performClick();
        assertEquals(play.getString(R.string.answer_correct), text(q, R.id.status));
        assertEquals(1, sounds.size());
        for (int id : new int[]{R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4}) {
            // After the right answer, every option's second button is visible.
            assertEquals(View.VISIBLE, ((DualButton) q.findViewById(id)).getSecondButton().getVisibility());
        }
        q.findViewById(R.id.next).performClick();
        advance(100);

        // a wrong one
        q = question(play);
        assertEquals("Was bedeutet „der Bruder“?", text(q, R.id.question));
        q.findViewById(R.id.answer1).performClick();
        assertEquals(play.getString(R.string.answer_error), text(q, R.id.status));
        assertEquals(2, sounds.size());
        q.findViewById(R.id.next).performClick();
        advance(100);

        // one wrong of two passes and opens the next test
        Dialog dialog = results();
        assertTrue(dialog.isShowing());
        // The results live in the dialog's own window, so texts are read from its decor view;
        // result_sum is right answers over questions.
        assertEquals("1/2", text(dialog.getWindow().getDecorView(), R.id.result_sum));
        assertEquals("احسنت, ناجح!", text(dialog.getWindow().getDecorView(), R.id.result_text));
        // Passing stores active_202 as true, which unlocks test 202.
        assertTrue(pref("active_202"));
        dialog.findViewById(R.id.result_exit).performClick();
        assertTrue(play.isFinishing());

        // Pausing the categories screen and resuming it makes it read the stored unlocks again:
        // tests 1 and 2 are then open and test 3 is still locked.
        controller.pause().stop().restart().start().resume();
        advance(100);
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), locks(grid(cats)));
    }

    @Test
    public void resultsRetryGoOnOrEnd() throws Exception {
        CatsActivity cats = cats(A1, FAMILY_TESTS, 3).get();
        row(grid(cats), R.id.name, "اختبار 1").performClick();
        PlayActivity play = next(cats, PlayActivity.class);

        // two wrong: fail, and next retries the same test
        answer(play, 2);
        // Option 1 is right for the first question and option 2 for the second, so answering 2 and
        // then 1 scores 0 of 2.
        answer(play, 1);
        Dialog dialog = results();
        assertEquals("0/2", text(dialog.getWindow().getDecorView(), R.id.result_sum));
        assertEquals("اعادة هذا الاختبار", text(dialog.getWindow().getDecorView(), R.id.result_nexttext));
        // A failed test leaves 202 locked.
        assertFalse(pref("active_202"));
        dialog.findViewById(R.id.result_next).performClick();
        // The retry opens test 201 again.
        PlayActivity retry = next(play, PlayActivity.class);
        assertEquals(201, retry.getIntent().getIntExtra("cat_id", 0));

        // passed on the retry (started with cat_id alone): next is the following test
        ShadowDialog.reset();
        // Answering 1 and then 2 gets both questions right, which gives "2/2".
        answer(retry, 1);
        answer(retry, 2);
        dialog = results();
        assertEquals("2/2", text(dialog.getWindow().getDecorView(), R.id.result_sum));
        assertTrue(pref("active_202"));
        dialog.findViewById(R.id.result_next).performClick();
        PlayActivity second = next(retry, PlayActivity.class);
        // Even though the retry was started with cat_id alone, next leads on to 202.
        assertEquals(202, second.getIntent().getIntExtra("cat_id", 0));
        question(second);
        assertEquals("اختبار 2", title(second));

        // the test before one that includes nothing is the last
        ShadowDialog.reset();
        // Any answers will do here: after test 202's results, next finds no following test, shows
        // the last-test toast and finishes without starting anything.
        answer(second, 3);
        answer(second, 4);
        results().findViewById(R.id.result_next).performClick();
        assertEquals("كان هذا الاختبار الاخير", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void aOneQuestionTestAnsweredWronglyIsRetried() throws Exception {
        CatsActivity cats = cats(A1, FAMILY_TESTS, 3).get();
        // Deleting question 2 from questions2 leaves test 201 with a single question, so one wrong
        // answer means zero of one, and next must retry 201.
        app().getDatabase().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM questions2 WHERE id = '2'");
        row(grid(cats), R.id.name, "اختبار 1").performClick();
        PlayActivity play = next(cats, PlayActivity.class);
        answer(play, 2);
        Dialog dialog = results();
        assertEquals("اعادة هذا الاختبار", text(dialog.getWindow().getDecorView(), R.id.result_nexttext));
        dialog.findViewById(R.id.result_next).performClick();
        assertEquals(201, next(play, PlayActivity.class).getIntent().getIntExtra("cat_id", 0));
    }

    @Test
    public void germanWordsSearchStarCopySpeakAndFavourites() throws Exception {
        // The German words entry lists the six bundled sentences, numbered from 1.
        ActivityController<GermanWordsActivity> controller = fromMain(app().getString(R.string.german_words), GermanWordsActivity.class);
        GermanWordsActivity words = controller.get();
        assertEquals(words.getString(R.string.german_words), title(words));
        RecyclerView list = words.findViewById(R.id.list);
        waitFor("the sentences", () -> list.getChildCount() == 6);
        assertEquals(6, app().getSentencesList().size());
        assertEquals("1. die Wohnung", text(list.getChildAt(0), R.id.word));
        // The sixth sentence has no example sentence, so its sentence block is hidden.
        assertEquals(View.GONE, list.getChildAt(5).findViewById(R.id.sentence_layout).getVisibility());

        SearchView search = words.findViewById(R.id.search_view);
        // The lower-case query finds "der Bahnhof", the fourth row of the full list, numbered "1."
        // because numbers follow the shown list.
        search.setQuery("bahnhof", false);
        waitFor("the search", () -> list.getChildCount() == 1);
        assertEquals("1. der Bahnhof", text(list.getChildAt(0), R.id.word));
        search.setQuery("", false);
        waitFor("the whole list", () -> list.getChildCount() == 6);

        View termin = list.getChildAt(1);
        termin.findViewById(R.id.bookmark).performClick();
        // Rows 1 and 3 are der Termin and der Bahnhof; starring both fills the favourites checked
        // below.
        list.getChildAt(3).findViewById(R.id.bookmark).performClick();
        assertEquals(R.drawable.ic_star_black_24dp, drawableId(termin.findViewById(R.id.bookmark)));
        termin.findViewById(R.id.copyWord).performClick();
        assertEquals("der Termin", clipboard());
        // speakSentence speaks the example sentence rather than the word.
        termin.findViewById(R.id.speakSentence).performClick();
        assertEquals("Ich habe morgen einen Termin beim Arzt.", spoken());

        termin.performClick();
        SentenceDetailsActivity details = next(words, SentenceDetailsActivity.class);
        ViewPager2 pager = details.findViewById(R.id.viewPager);
        advance(1000);
        // The details pager opens on the tapped row's position, 1.
        assertEquals(1, pager.getCurrentItem());
        View card = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2. der Termin", text(card, R.id.word));

        words.findViewById(R.id.favourites).performClick();
        controller.pause().stop();
        SentenceStarActivity stars = next(words, SentenceStarActivity.class);
        RecyclerView starred = stars.findViewById(R.id.list);
        waitFor("the favourites", () -> starred.getChildCount() == 2);
        // Favourites show the starred sentences in list order, numbered anew from 1.
        assertEquals(Arrays.asList("1. der Termin", "2. der Bahnhof"), texts(starred, R.id.word));

        // the favourites share the list: back on the words, all of them again
        stars.finish();
        // All six rows must come back, so the favourites screen may not leave the shared list
        // filtered.
        controller.restart().start().resume();
        waitFor("all the sentences again", () -> list.getChildCount() == 6);
    }
}
