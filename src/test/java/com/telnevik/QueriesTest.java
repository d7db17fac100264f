/*
 * Checks the database queries behind practice, the exam, the favourites and the German tests by
 * calling them as their screens do and collecting what reaches the callbacks. questions() turns an
 * OnPost callback into a list of server ids, waiting until the UI-thread step has run. practice()
 * builds a FilterHelper whose getters return the chosen filters as strings. Answers, stars, tested
 * marks and the stored STATE shape the results, so each test sets them before it queries. The data
 * holds 30 general questions, numbered 1 to 30, and questions 311 to 314 for state "1".
 */
package com.telnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.telnevik.controller.UserDataController;
import com.telnevik.db.AsyncDbGermans;
import com.telnevik.db.AsyncDbQuestions;
import com.telnevik.db_entities.QuestionEntity;
import com.telnevik.modle.GermanCat;
import com.telnevik.modle.GermanSentences;
import com.telnevik.modle.questions2;
import com.telnevik.utils.FilterHelper;
import com.telnevik.utils.SharedPreferenceHelper;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

/** The query rules that practice, the exam, the favourites and the German tests rest on, through their callers. */
public class QueriesTest extends AppTest {

    @Before
    public void imported() throws InterruptedException {
        // The disk queue is drained twice, so work queued while the first drain runs is also done
        // before a test queries.
        drainDisk();
        drainDisk();
    }

    /** The server ids of the questions that the call hands to its callback, in their order. */
    private static List<Integer> questions(Consumer<AsyncDbQuestions.OnPost> call) throws InterruptedException {
        List<Integer> ids = new ArrayList<>();
        boolean[] done = {false};
        call.accept(new AsyncDbQuestions.OnPost() {
            @Override
            public void onPostExecute(List<QuestionEntity> questions) {
                for (QuestionEntity q : questions) ids.add(q.getServerId());
            }

            @Override
            public void onUiThread(List<QuestionEntity> questions) {
                // The wait ends on this call, so the ids read afterwards are those that
                // onPostExecute added before onUiThread ran.
                done[0] = true;
            }
        });
        waitFor("the questions", () -> done[0]);
        return ids;
    }

    private static Set<Integer> ids(Integer... ids) {
        return new TreeSet<>(Arrays.asList(ids));
    }

    private static Set<Integer> general() {
        Set<Integer> all = new TreeSet<>();
        for (int i = 1; i <= 30; i++) all.add(i);
        return all;
    }

    /** Practice as PracticeActivity asks for it, with the filter chips that the user chose. */
    private static Set<Integer> practice(String types, boolean right, boolean wrong, boolean notAnswered, boolean all)
            throws InterruptedException {
        // The getters are overridden with fixed strings: types as a list such as "[2]" or as
        // "null", and each answer flag as "true" or "null".
        FilterHelper filter = new FilterHelper(app(), new LinearLayout(app()), null, null, null, null) {
            @Override public String getTypes() { return types; }
            @Override public String getAnswerRight() { return right ? "true" : "null"; }
            @Override public String getAnswerWrong() { return wrong ? "true" : "null"; }
            @Override public String getNotAnswered() { return notAnswered ? "true" : "null"; }
        };
        // all set to "true" queries every general question; "false" queries the chosen state's
        // folder.
        return new TreeSet<>(questions(post -> AsyncDbQuestions.getPractice(filter, String.valueOf(all), post)));
    }

    @Test
    public void practiceFiltersByTypeAnswersAndCategory() throws Exception {
        assertEquals(general(), new TreeSet<>(questions(post -> AsyncDbQuestions.getPractice(null, "true", post))));
        // Type 2 alone gives the two image questions 7 and 21, and types 1 and 2 together cover
        // all 30.
        assertEquals(ids(7, 21), practice("[2]", false, false, false, true));
        assertEquals(general(), practice("[1,2]", false, false, false, true));
        // nothing answered yet: the stored lists read "NULL", which matches nothing; unanswered is everything
        assertEquals(ids(), practice("null", true, false, false, true));
        assertEquals(ids(), practice("null", false, true, false, true));
        assertEquals(general(), practice("null", false, false, true, true));

        UserDataController.makeRight(1);
        UserDataController.makeRight(7);
        UserDataController.makeWrong(2);
        // After 1 and 7 right and 2 wrong: right gives {1, 7}, or only 7 with type 2; wrong gives
        // {2}; unanswered is the other 27.
        assertEquals(ids(1, 7), practice("null", true, false, false, true));
        assertEquals(ids(7), practice("[2]", true, false, false, true));
        assertEquals(ids(2), practice("null", false, true, false, true));
        Set<Integer> unanswered = general();
        unanswered.removeAll(ids(1, 2, 7));
        assertEquals(unanswered, practice("null", false, false, true, true));

        // the state's folder: the chosen state's questions only (STATE "1" is the second state)
        SharedPreferenceHelper.save(app(), "STATE", "1");
        // In the state folder, unanswered gives all four state questions and type 2 gives only
        // 312.
        assertEquals(ids(311, 312, 313, 314), practice("null", false, false, true, false));
        assertEquals(ids(312), practice("[2]", false, false, false, false));
    }

    @Test
    public void examDrawsUntestedQuestionsAndTopsUpTheStatesPart() throws Exception {
        SharedPreferenceHelper.save(app(), "STATE", "1");
        Set<Integer> state = ids(311, 312, 313, 314);
        // An exam has 33 questions: the 30 general ones in some order, then 3 distinct questions
        // out of the state's 4.
        List<Integer> first = questions(AsyncDbQuestions::quiz);
        assertEquals(33, first.size());
        assertEquals(general(), new TreeSet<>(first.subList(0, 30)));
        assertEquals(3, new HashSet<>(first.subList(30, 33)).size());
        assertTrue(state.containsAll(first.subList(30, 33)));
        // Two draws come out in different orders, so the general part is shuffled.
        assertNotEquals(first.subList(0, 30), questions(AsyncDbQuestions::quiz).subList(0, 30));

        // passed in an exam (by server id): left out, the state's part topped up with its passed ones
        for (String id : new String[]{"5", "311", "312", "313"}) AsyncDbQuestions.setTested(id);
        // With 5 and three state questions tested, 29 general questions stay. The state part still
        // holds 3: the one untested question, 314, plus two tested ones to make up the count.
        List<Integer> next = questions(AsyncDbQuestions::quiz);
        assertEquals(32, next.size());
        Set<Integer> untested = general();
        untested.remove(5);
        assertEquals(untested, new TreeSet<>(next.subList(0, 29)));
        List<Integer> statepart = next.subList(29, 32);
        assertEquals(3, new HashSet<>(statepart).size());
        assertTrue(statepart.contains(314) && state.containsAll(statepart));

        // reset clears the tested marks, so the full 33 return.
        AsyncDbQuestions.reset();
        assertEquals(33, questions(AsyncDbQuestions::quiz).size());
    }

    @Test
    public void staredListsTheStarredServerIds() throws Exception {
        String stored = "user_star_answers";
        // Stars are read from the string stored under user_star_answers; with nothing starred, the
        // list is empty.
        assertEquals(ids(), new TreeSet<>(questions(post -> AsyncDbQuestions.stared(SharedPreferenceHelper.get(app(), stored), post))));
        UserDataController.star(21);
        UserDataController.star(3);
        UserDataController.star(312);
        // The state question 312 is listed just like the general ones.
        assertEquals(ids(3, 21, 312), new TreeSet<>(questions(post -> AsyncDbQuestions.stared(SharedPreferenceHelper.get(app(), stored), post))));
    }

    @Test
    public void germanTestsAndSentencesLoadByCategory() throws Exception {
        List<String> got = new ArrayList<>();
        AsyncDbGermans.getGermanCat("3", datas -> { for (GermanCat c : datas) got.add("cat " + c.getId()); });
        AsyncDbGermans.getQuestions2(201, datas -> { for (questions2 q : datas) got.add("question " + q.getId()); });
        AsyncDbGermans.getGermanSentences(101, datas -> { for (GermanSentences s : datas) got.add("sentence " + s.getId()); });
        // The three loads deliver during the drain. The list shows the callbacks ran in the order
        // they were queued: category 3's items 201 to 203, then two questions of 201, then two
        // sentences of 101.
        drainDisk();
        assertEquals(Arrays.asList("cat 201", "cat 202", "cat 203", "question 1", "question 2", "sentence 1", "sentence 2"), got);
    }
}
