/*
 * Drives the politics-test screens through Robolectric: the main screen's list, the hub, the
 * practice list, a single question and the favourites. Each test seeds answers or stars through
 * UserDataController, opens the hub with hub(), and then reaches further screens with open() or
 * row clicks and next(). The static helpers find views by their text: row() and holds() search a
 * list's shown rows, and options(), slot() and choice() read the four option rows through the
 * parallel SLOTS, ROWS and CHECKS arrays. Lists load asynchronously, so every count is polled with
 * waitFor rather than read once.
 */
package com.telnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevik.activity.FullscreenActivity;
import com.telnevik.activity.MainActivity;
import com.telnevik.activity.PolitikListActivity;
import com.telnevik.activity.PracticeActivity;
import com.telnevik.activity.QuestionActivity;
import com.telnevik.activity.StarActivity;
import com.telnevik.controller.UserDataController;
import com.telnevik.utils.SharedPreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The "Leben in Deutschland" test from the main screen: hub, practice list, question, favourites. */
public class PolitikTest extends AppTest {

    /** The main screen's politics-test item, tapped. */
    static PolitikListActivity hub() throws InterruptedException {
        consented("1");
        MainActivity main = launch(MainActivity.class);
        RecyclerView levels = main.findViewById(R.id.rv_levels);
        String title = main.getString(R.string.title_politik);
        // Waits for more than three items because the last three are the static ones, and only a
        // list that holds them has the politics item at count - 2.
        waitFor("the levels", () -> levels.getAdapter().getItemCount() > 3);
        // the static items come last: translate, politics test, German words
        int item = levels.getAdapter().getItemCount() - 2;
        // Scrolling first and moving the clock on lets the row be laid out, since
        // findViewHolderForAdapterPosition returns null for a position that has no bound holder.
        levels.scrollToPosition(item);
        advance(100);
        View row = levels.findViewHolderForAdapterPosition(item).itemView;
        assertEquals(title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        return next(main, PolitikListActivity.class);
    }

    /** The shown row of a list that holds the text, or null. */
    static View row(ViewGroup list, String text) {
        // Only the list's current children are searched, so a row that is scrolled out of view or
        // not yet bound gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && holds(child, text)) return child;
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        // The search is depth-first. A TextView matches on a substring, so a prefix such as "1.
        // Wie heißt" finds the full question, and a group matches when any descendant does.
        if (view instanceof TextView) return ((TextView) view).getText().toString().contains(text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Taps the state at the position in the state dialog that is showing. */
    static void pickState(int position) throws InterruptedException {
        // The state dialog is taken to be the latest AlertDialog, and its content view must be the
        // RecyclerView of states or the cast fails.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("the state dialog shows", dialog != null && dialog.isShowing());
        RecyclerView states = (RecyclerView) shadowOf(dialog).getView();
        // The rows bind after the dialog shows, so the click waits until that many children exist.
        // In the tests, position 0 is Baden-Württemberg and position 1 is Bayern.
        waitFor("the states", () -> states.getChildCount() > position);
        states.getChildAt(position).performClick();
        waitFor("the dialog to close", () -> !dialog.isShowing());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Waits for the practice list to hold the given number of questions (and the count to say so). */
    private static void waitForList(PracticeActivity practice, int questions) throws InterruptedException {
        RecyclerView list = practice.findViewById(R.id.list);
        advance(1000);
        // The adapter holds one item more than the questions, so 30 questions mean 31 items, as
        // the cleared search expects. The count text must start with the number and a space, so a
        // wait for 3 is not met by "30 ...".
        waitFor(questions + " questions", () -> list.getAdapter().getItemCount() == questions + 1
                && text(practice, R.id.question_count).startsWith(questions + " "));
    }

    private static PracticeActivity open(PolitikListActivity hub, int entry) {
        // Each tap starts a new PracticeActivity, and next() is handed the hub because the hub did
        // the starting.
        hub.findViewById(entry).performClick();
        return next(hub, PracticeActivity.class);
    }

    @Test
    public void practiceFiltersSearchesAndSwitchesFolders() throws Exception {
        PolitikListActivity hub = hub();
        PracticeActivity practice = open(hub, R.id.practice);
        waitForList(practice, 30);

        // type filter "with image": a chip, then only the two image questions; the chip removed, all again
        ((Spinner) practice.findViewById(R.id.typeSpinner)).setSelection(2);
        ViewGroup chips = practice.findViewById(R.id.filterView);
        // Selecting a type adds one chip whose text is the entry at the same index of the types
        // array, 2 here.
        waitFor("the type chip", () -> chips.getChildCount() == 1);
        assertEquals(practice.getResources().getStringArray(R.array.types)[2],
                ((TextView) chips.getChildAt(0).findViewById(R.id.text)).getText().toString());
        waitForList(practice, 2);
        // Tapping the chip removes its filter; with no chips left, the chip row is hidden and all
        // 30 questions come back.
        chips.getChildAt(0).performClick();
        assertEquals(View.GONE, chips.getVisibility());
        waitForList(practice, 30);

        // search by text, from the menu's search row
        shadowOf(practice).clickMenuItem(R.id.search);
        assertEquals(View.VISIBLE, shown(practice, R.id.search_row));
        ((SearchView) practice.findViewById(R.id.search_view)).setQuery("bundestag", false);
        RecyclerView list = practice.findViewById(R.id.list);
        // The lower-case query finds "Bundestag" in the question text, so the match ignores case.
        waitFor("the search result", () -> list.getAdapter().getItemCount() == 5);
        assertNotNull(row(list, "Wer wählt den Bundestag?"));
        ((SearchView) practice.findViewById(R.id.search_view)).setQuery("", false);
        // Clearing the query restores all 31 items: the 30 questions plus the extra item.
        waitFor("the whole list", () -> list.getAdapter().getItemCount() == 31);

        // the state folder without a state asks for one, then lists that state's questions
        practice.findViewById(R.id.state_folder).performClick();
        // With no state stored, tapping the state folder opens the state dialog. Picking the first
        // state fills folder_state and narrows the list to that state's 3 questions.
        pickState(0);
        assertEquals("Baden-Württemberg", text(practice, R.id.folder_state));
        waitForList(practice, 3);
        practice.findViewById(R.id.all_folder).performClick();
        waitForList(practice, 30);
    }

    @Test
    public void hubEntriesOpenThePracticeWithTheirFlagsAppliedOnce() throws Exception {
        // Seeds question 2 as wrong and questions 1 and 7 as right, so 27 of the 30 stay
        // unanswered.
        UserDataController.makeRight(1);
        UserDataController.makeRight(7);
        UserDataController.makeWrong(2);
        PolitikListActivity hub = hub();
        assertEquals(hub.getString(R.string.title_politik), hub.getSupportActionBar().getTitle());
        assertEquals(hub.getString(R.string.politik_no_state), text(hub, R.id.state_name));
        // Picking position 1 stores "1" under STATE and shows Bayern, and the state-questions
        // entry below uses that choice.
        hub.findViewById(R.id.choose_state).performClick();
        pickState(1);
        assertEquals("1", SharedPreferenceHelper.get(hub, "STATE"));
        assertEquals("Bayern", text(hub, R.id.state_name));

        // The wrong-answers entry opens practice with its answer filter shown as a chip (entry 2
        // of the answers array) and lists only question 2.
        PracticeActivity wrong = open(hub, R.id.wrong_answers);
        waitForList(wrong, 1);
        RecyclerView list = wrong.findViewById(R.id.list);
        assertNotNull(row(list, "Wie viele Bundesländer hat Deutschland?"));
        ViewGroup chips = wrong.findViewById(R.id.filterView);
        assertEquals(wrong.getResources().getStringArray(R.array.answers)[2],
                ((TextView) chips.getChildAt(0).findViewById(R.id.text)).getText().toString());
        // Once the entry has been used, the stored SHOW_WRONG reads "null", which is why the later
        // plain practice opens with no chips.
        assertEquals("null", SharedPreferenceHelper.get(hub, "SHOW_WRONG"));

        // Right gives questions 1 and 7, and not answered gives the other 27.
        waitForList(open(hub, R.id.right_answers), 2);
        waitForList(open(hub, R.id.not_answered), 27);
        PracticeActivity again = open(hub, R.id.practice);
        waitForList(again, 30);
        advance(1000);
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.filterView)).getChildCount());

        // the state's questions: the state chosen above, its folder opened at once
        PracticeActivity state = open(hub, R.id.state_questions);
        // Bayern has 4 questions against Baden-Württemberg's 3. Its folder opens at once, and
        // SHOW_STATE_QUESTIONS is stored as "false" afterwards.
        waitForList(state, 4);
        assertEquals("Bayern", text(state, R.id.folder_state));
        assertEquals("false", SharedPreferenceHelper.get(hub, "SHOW_STATE_QUESTIONS"));

        // a question of the state is answered right with its one right option
        row(state.findViewById(R.id.list), "Welche Stadt liegt in Bayern?").performClick();
        QuestionActivity question = next(state, QuestionActivity.class);
        slot(question, "München").performClick();
        question.findViewById(R.id.answer_button).performClick();
        assertEquals(question.getString(R.string.true_m), text(question, R.id.answer_state_row));
    }

    @Test
    public void filterCombinationsNarrowTheList() throws Exception {
        // Questions 7 and 1 are right and 2 is wrong. The image questions are 7 and 21, so the
        // image filter gives 2, and adding "answered right" leaves only 7.
        UserDataController.makeRight(7);
        UserDataController.makeRight(1);
        UserDataController.makeWrong(2);
        PracticeActivity practice = open(hub(), R.id.practice);
        waitForList(practice, 30);
        Spinner types = practice.findViewById(R.id.typeSpinner);
        Spinner answers = practice.findViewById(R.id.answerSpinner);

        types.setSelection(2);          // with image
        waitForList(practice, 2);
        answers.setSelection(1);        // and answered right
        waitForList(practice, 1);
        assertNotNull(row(practice.findViewById(R.id.list), "Welches Bild zeigt die Flagge"));
        answers.setSelection(3);        // and also not answered: none is both, an empty list
        ViewGroup chips = practice.findViewById(R.id.filterView);
        // Each active filter has its own chip with the type chip first, so index 0 below is the
        // type chip and then the right chip.
        waitFor("three chips", () -> chips.getChildCount() == 3);
        waitForList(practice, 0);
        // An empty result must still hide the progress view.
        assertEquals(View.GONE, shown(practice, R.id.progress));
        chips.getChildAt(0).performClick();   // the type chip goes: right and not answered
        waitFor("two chips", () -> chips.getChildCount() == 2);
        chips.getChildAt(0).performClick();   // the right chip goes: not answered of all types
        // Only "not answered" is left: 30 minus questions 1, 2 and 7 gives 27.
        waitForList(practice, 27);
        types.setSelection(1);          // text questions not answered
        // Of those 27, the unanswered image question 21 drops out, which leaves 26 text questions.
        waitForList(practice, 26);
    }

    @Test
    public void questionFromAPracticeRow() throws Exception {
        PolitikListActivity hub = hub();
        PracticeActivity practice = open(hub, R.id.practice);
        waitForList(practice, 30);
        RecyclerView list = practice.findViewById(R.id.list);
        // The row is found by its number and the start of its text, and the question screen opens
        // on it.
        row(list, "1. Wie heißt die Hauptstadt").performClick();
        QuestionActivity question = next(practice, QuestionActivity.class);

        assertEquals("1. Wie heißt die Hauptstadt von Deutschland?", text(question, R.id.question_text));
        assertEquals(new HashSet<>(Arrays.asList("Bonn", "Berlin", "Hamburg", "München")), options(question));
        assertEquals(View.GONE, shown(question, R.id.prev));

        // answer without a choice, then single choice, then the right one
        question.findViewById(R.id.answer_button).performClick();
        // Answering with no option checked only shows a toast.
        assertEquals(question.getString(R.string.must_answer), ShadowToast.getTextOfLatestToast());
        slot(question, "Bonn").performClick();
        slot(question, "Berlin").performClick();
        // Checking Berlin after Bonn leaves Berlin as the only checked box; choice() fails if two
        // boxes are checked.
        assertEquals("Berlin", choice(question));
        question.findViewById(R.id.answer_button).performClick();
        assertEquals(question.getString(R.string.true_m), text(question, R.id.answer_state_row));
        // The stored state of question 1 is 1 after a right answer; below, question 2 gets -1
        // after a wrong one.
        assertEquals(1, UserDataController.getQuestionState(1));
        assertEquals(View.VISIBLE, shown(question, R.id.answer));

        // next: a wrong answer, a star
        question.findViewById(R.id.next).performClick();
        assertTrue(text(question, R.id.question_text).startsWith("2. "));
        assertEquals(View.GONE, shown(question, R.id.answer_state_row));
        slot(question, "14").performClick();
        question.findViewById(R.id.answer_button).performClick();
        assertEquals(question.getString(R.string.false_m), text(question, R.id.answer_state_row));
        assertEquals(-1, UserDataController.getQuestionState(2));
        question.findViewById(R.id.star).performClick();
        assertEquals(Arrays.asList(2), UserDataController.getStarQuestions());

        // translation toggle and speech
        question.findViewById(R.id.show_translate).performClick();
        // The first tap hides the translated text and the second tap shows it again.
        assertEquals(View.GONE, shown(question, R.id.question_text_ar));
        question.findViewById(R.id.show_translate).performClick();
        assertEquals(View.VISIBLE, shown(question, R.id.question_text_ar));
        question.findViewById(R.id.text_voice).performClick();
        // The speech reads the question text without its "2. " number prefix.
        assertEquals("Wie viele Bundesländer hat Deutschland?", spoken());

        // each reload shuffles the options; a question of two options shows just those two
        for (int i = 0; i < 3; i++) question.findViewById(R.id.next).performClick();
        Set<String> firsts = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            question.findViewById(R.id.next).performClick();
            firsts.add(text(question, R.id.option1));
            question.findViewById(R.id.prev).performClick();
            assertEquals(new HashSet<>(Arrays.asList("Richtig", "Falsch")), options(question));
        }
        // Over ten loads of question 6, a fixed order would give only one first option.
        assertTrue("shuffled", firsts.size() > 1);

        // the image question: tapped, full screen; back returns
        for (int i = 0; i < 2; i++) question.findViewById(R.id.next).performClick();
        assertTrue(text(question, R.id.question_text).startsWith("7. "));
        assertEquals(View.VISIBLE, shown(question, R.id.file));
        question.findViewById(R.id.file).performClick();
        FullscreenActivity full = next(question, FullscreenActivity.class);
        full.onBackPressed();
        assertTrue(full.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());

        // the last question hides next
        while (shown(question, R.id.next) == View.VISIBLE) question.findViewById(R.id.next).performClick();
        assertTrue(text(question, R.id.question_text).startsWith("30. "));

        // the marks in the list, when it is loaded again
        PracticeActivity again = open(hub, R.id.practice);
        waitForList(again, 30);
        RecyclerView rows = again.findViewById(R.id.list);
        // The reloaded list marks answered rows: 1 (right) and 2 (wrong) show the mark, and
        // unanswered 3 does not.
        assertEquals(View.VISIBLE, row(rows, "1. Wie heißt").findViewById(R.id.answer).getVisibility());
        assertEquals(View.VISIBLE, row(rows, "2. Wie viele").findViewById(R.id.answer).getVisibility());
        assertEquals(View.GONE, row(rows, "3. Welche Farben").findViewById(R.id.answer).getVisibility());
    }

    /**
     * Parallel arrays: index i names the text, the row and the checkbox of the same option, and
     * there are four options at most.
     */
    private static final int[] SLOTS = {R.id.option1, R.id.option2, R.id.option3, R.id.option4};
    private static final int[] ROWS = {R.id.option1_row, R.id.option2_row, R.id.option3_row, R.id.option4_row};
    private static final int[] CHECKS = {R.id.option1_check, R.id.option2_check, R.id.option3_check, R.id.option4_check};

    /** The shown options' texts, without their letters. */
    static Set<String> options(Activity screen) {
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            // substring(3) drops the first three characters, which are the option's letter prefix,
            // so the texts compare with the plain answers.
            if (shown(screen, ROWS[i]) == View.VISIBLE) texts.add(text(screen, SLOTS[i]).substring(3));
        }
        return texts;
    }

    /** The option row that shows the answer. */
    static View slot(Activity screen, String answer) {
        for (int i = 0; i < 4; i++) {
            // Only shown rows count, so a hidden slot left over from an earlier question cannot
            // match.
            if (shown(screen, ROWS[i]) == View.VISIBLE && text(screen, SLOTS[i]).substring(3).equals(answer)) {
                return screen.findViewById(ROWS[i]);
            }
        }
        // When nothing matches, the error lists each slot's visibility code and text, showing what
        // the screen held.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 4; i++) b.append(shown(screen, ROWS[i])).append(':').append(text(screen, SLOTS[i])).append(" | ");
        throw new AssertionError("no option " + answer + " in " + b);
    }

    /** The answer of the one checked option, or null when none is checked. */
    static String choice(Activity screen) {
        String choice = null;
        for (int i = 0; i < 4; i++) {
            if (((CheckBox) screen.findViewById(CHECKS[i])).isChecked()) {
                // A second checked box fails the test, so the result is the single checked option.
                assertNull("a single choice", choice);
                choice = text(screen, SLOTS[i]).substring(3);
            }
        }
        return choice;
    }

    @Test
    public void favouritesListStarredQuestions() throws Exception {
        UserDataController.star(21);
        UserDataController.star(4);
        PolitikListActivity hub = hub();
        hub.findViewById(R.id.favourites).performClick();
        StarActivity star = next(hub, StarActivity.class);
        RecyclerView list = star.findViewById(R.id.list);
        // Two stars give 3 items, again one more than the questions. Requiring at least two
        // children means both rows are laid out for row() to find.
        waitFor("the starred questions", () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() >= 2);

        row(list, "Welches Gebäude").performClick();
        QuestionActivity question = next(star, QuestionActivity.class);
        // endsWith is used because the shown text begins with the question's number.
        assertTrue(text(question, R.id.question_text).endsWith("Welches Gebäude ist auf dem Bild zu sehen?"));

        ((SearchView) star.findViewById(R.id.search_view)).setQuery("bundestag", false);
        // Searching "bundestag" within the favourites keeps the starred Bundestag question and
        // drops the building question.
        waitFor("the search result", () -> list.getAdapter().getItemCount() == 2);
        assertNotNull(row(list, "Wer wählt den Bundestag?"));
        assertNull(row(list, "Welches Gebäude"));
    }
}
