package com.telnevik;

import static com.telnevik.PolitikTest.choice;
import static com.telnevik.PolitikTest.hub;
import static com.telnevik.PolitikTest.pickState;
import static com.telnevik.PolitikTest.slot;
import static com.telnevik.PolitikTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnevik.activity.PolitikListActivity;
import com.telnevik.activity.QuestionActivity;
import com.telnevik.activity.QuizActivity;
import com.telnevik.modle.Question;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The exam (QuizActivity) from the test's hub, with Baden-Württemberg (three questions) as the state. */
public class QuizTest extends AppTest {

    /** The bundled questions by their German text. */
    private final Map<String, JSONObject> questions = new HashMap<>();

    @Before
    public void data() throws Exception {
        try (InputStream in = app().getResources().openRawResource(R.raw.file)) {
            JSONArray all = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < all.length(); i++) questions.put(all.getJSONObject(i).getString("text"), all.getJSONObject(i));
        }
    }

    private static ActivityController<QuizActivity> exam(PolitikListActivity hub, boolean timer) throws InterruptedException {
        hub.findViewById(R.id.exam).performClick();
        ActivityController<QuizActivity> controller = start(hub, QuizActivity.class);
        QuizActivity quiz = controller.get();
        if (timer) quiz.findViewById(R.id.with_time_row).performClick();
        quiz.findViewById(R.id.start).performClick();
        waitFor("the first question", () -> quiz.findViewById(R.id.quiz_root).getVisibility() == View.VISIBLE);
        return controller;
    }

    private static PolitikListActivity hubWithState() throws InterruptedException {
        PolitikListActivity hub = hub();
        hub.findViewById(R.id.choose_state).performClick();
        pickState(0);
        return hub;
    }

    /** The exam's progress, in the app's locale (Arabic digits). */
    private static String progress(int question, int of) {
        return String.format("%d / %d", question, of);
    }

    private JSONObject shown(QuizActivity quiz) {
        return questions.get(text(quiz, R.id.question_text));
    }

    private static String right(JSONObject question) throws Exception {
        return question.getString("option" + new JSONArray(question.getString("rights")).getInt(0));
    }

    /** Checks the right option of the question shown, or a wrong one, and goes on. */
    private void answer(QuizActivity quiz, boolean right) throws Exception {
        String answer = right(shown(quiz));
        if (!right) answer = answer.equals(shown(quiz).getString("option1")) ? shown(quiz).getString("option2") : shown(quiz).getString("option1");
        slot(quiz, answer).performClick();
        quiz.findViewById(R.id.next).performClick();
    }

    /** The finish dialog after the last question, confirmed; the summary shows. */
    private static void finish(QuizActivity quiz) throws InterruptedException {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(quiz.getString(R.string.want_finish), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the summary", () -> quiz.findViewById(R.id.summaryRoot).getVisibility() == View.VISIBLE);
    }

    @Test
    public void examOfThirtyThreeWithSummaryReviewAndCongratulations() throws Exception {
        PolitikListActivity hub = hubWithState();
        QuizActivity quiz = exam(hub, false).get();
        assertEquals(View.GONE, quiz.findViewById(R.id.timer).getVisibility());
        assertEquals(progress(1, 33), text(quiz, R.id.quiz_progress));

        // an answer is kept when going back
        JSONObject first = shown(quiz);
        answer(quiz, true);
        quiz.findViewById(R.id.exit).performClick();
        assertEquals(first, shown(quiz));
        assertEquals(right(first), choice(quiz));
        quiz.findViewById(R.id.next).performClick();

        List<Integer> states = new ArrayList<>();
        states.add(first.optInt("state"));
        for (int i = 2; i <= 33; i++) {
            assertEquals(progress(i, 33), text(quiz, R.id.quiz_progress));
            states.add(shown(quiz).optInt("state"));
            answer(quiz, true);
        }
        for (int i = 0; i < 33; i++) assertEquals("question " + (i + 1), i < 30 ? 0 : 1, (int) states.get(i));

        finish(quiz);
        assertEquals(quiz.getString(R.string.success), text(quiz, R.id.showResult));
        assertEquals("33 / 33", text(quiz, R.id.showPoints));
        ViewGroup summary = quiz.findViewById(R.id.summaryList);
        assertEquals(33, summary.getChildCount());
        // every question passed in exams: the congratulations, and reset clears them
        waitFor("the congratulations", () -> quiz.findViewById(R.id.congratulations).getVisibility() == View.VISIBLE);
        quiz.findViewById(R.id.reset).performClick();
        assertEquals(View.GONE, quiz.findViewById(R.id.congratulations).getVisibility());

        // a summary row opens the question in review, with the answer given
        summary.getChildAt(0).performClick();
        QuestionActivity review = next(quiz, QuestionActivity.class);
        assertEquals(review.getString(R.string.true_m), text(review, R.id.answer_state_row));
        assertEquals(right(questions.get(text(review, R.id.question_text).replaceFirst("^\\d+\\. ", ""))), choice(review));

        // after the reset a new exam draws all 33 again
        QuizActivity again = exam(hub, false).get();
        assertEquals(progress(1, 33), text(again, R.id.quiz_progress));
    }

    @Test
    public void timerRunningOutShowsTheSummary() throws Exception {
        ActivityController<QuizActivity> controller = exam(hubWithState(), true);
        QuizActivity quiz = controller.get();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.timer).getVisibility());
        assertEquals("60:00", text(quiz, R.id.timer));
        answer(quiz, true);
        advance(30 * 60 * 1000L);
        assertEquals("30:00", text(quiz, R.id.timer));
        // away from the exam for a while: the time left stays and counts on from there
        controller.pause();
        advance(10 * 60 * 1000L);
        controller.resume();
        advance(15 * 60 * 1000L);
        assertEquals("15:00", text(quiz, R.id.timer));
        // the choice on the question shown when the time runs out counts too
        slot(quiz, right(shown(quiz))).performClick();
        advance(15 * 60 * 1000L);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.summaryRoot).getVisibility());
        assertEquals(quiz.getString(R.string.failed), text(quiz, R.id.showResult));
        assertEquals("2 / 33", text(quiz, R.id.showPoints));
        // every question is listed, the unanswered ones as wrong
        ViewGroup summary = quiz.findViewById(R.id.summaryList);
        assertEquals(33, summary.getChildCount());
        ImageView mark = summary.getChildAt(32).findViewById(R.id.summaryItemAnswer);
        assertEquals(R.drawable.ic_close, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void passMarkAndTheStateTopUp() throws Exception {
        PolitikListActivity hub = hubWithState();
        // 14 general and the 3 state questions right: 17 passes
        QuizActivity quiz = exam(hub, false).get();
        int general = 0;
        for (int i = 0; i < 33; i++) {
            boolean state = shown(quiz).optInt("state") == 1;
            answer(quiz, state || general++ < 14);
        }
        finish(quiz);
        assertEquals(quiz.getString(R.string.success), text(quiz, R.id.showResult));
        assertEquals("17 / 33", text(quiz, R.id.showPoints));

        // next exam: the 16 general ones not yet passed, and the state's 3, all passed before; 16 fails
        QuizActivity second = exam(hub, false).get();
        assertEquals(progress(1, 19), text(second, R.id.quiz_progress));
        for (int i = 0; i < 19; i++) {
            boolean state = shown(second).optInt("state") == 1;
            assertEquals(i >= 16, state);
            answer(second, !state);
        }
        finish(second);
        assertEquals(second.getString(R.string.failed), text(second, R.id.showResult));
        assertEquals("16 / 33", text(second, R.id.showPoints));

        // a question without a "rights" key has no right answers to score against
        assertTrue(new Question(new JSONObject("{\"id\":1}")).getRightAnswersArray().isEmpty());
    }
}
