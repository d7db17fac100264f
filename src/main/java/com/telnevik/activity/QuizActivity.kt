/*
 * Runs a multiple-choice quiz over questions loaded through AsyncDbQuestions, one question at a
 * time, with or without a timer, and ends with a scored summary. The start button loads the
 * questions, builds the timer, swaps the start screen for the quiz screen and shows the first
 * question. After that, next and previous move index through array, and next saves the current
 * choice before it moves. Each load shuffles the answer order into randomMap, and saveAnswers,
 * correctAnswers and the restore step all translate between screen slots and 1-based answer
 * numbers through it. Moving past the last question opens a finish dialog that may show a reward
 * ad before the summary, while timer expiry goes to the summary directly. answers, corrects, index
 * and randomMap are shared by all these steps, so a question's shuffle must stay in place until
 * its choice is saved.
 */
package com.telnevik.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide
import com.telnevik.R
import com.telnevik.app.AppController
import com.telnevik.controller.DataController
import com.telnevik.controller.UserDataController
import com.telnevik.db.AsyncDbQuestions
import com.telnevik.db_entities.QuestionEntity
import com.telnevik.modle.Question
import com.telnevik.utils.ContextWrapper
import com.telnevik.utils.SharedPreferenceHelper
import com.telnevik.utils.TTSHelper
import com.telnevik.utils.TimerHelper

import java.util.Locale
import java.util.Random

import kotlin.math.abs

import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

import org.json.JSONArray

class QuizActivity : AppCompatActivity() {



    //initialization values
    private val fullScreenRequestCode = 655
    /**
     * Questions for the current run, replaced in start's onPostExecute only when the query returns
     * a non-empty list; both answer maps and the summary rows are keyed by its elements.
     */
    private val array: ArrayList<Question> = ArrayList()
    /**
     * Position of the shown question; it reaches array.size after next on the last question, which
     * initQuestion takes as the end of the quiz and previous steps back from.
     */
    private var index = 0

    /**
     * Null when the quiz runs without time, which is why onPause and onResume use safe calls.
     */
    private var timerHelper: TimerHelper? = null

    // check/unckeck result array
    private val answers: HashMap<Question, String> = HashMap()
    /**
     * 1 when the last saved choice for a question passed correctAnswers, -1 when it did not; a
     * question that was never saved has no entry.
     */
    private val corrects: HashMap<Question, Int> = HashMap()
    /**
     * Rebuilt by every loadQuestion, including when going back, so a revisited question shows its
     * answers in a new order.
     */
    private var randomMap: ArrayList<Int> = ArrayList() // 0 1 2 3




    /**
     * Only when true does loadQuestion fill the translation views with textAr and arAnswer.
     */
    private var showAr = false
    /**
     * Set as soon as showSummary begins, so the timer and the finish dialog cannot build the
     * summary twice, and Back then closes the activity without asking.
     */
    private var isSummary = false
    private var rewarded = false

    /**
     * Looks the view up anew on each call; callers name the expected view type as the type
     * argument.
     */
    private fun <T : View> el(id: Int): T = findViewById(id)

    /**
     * Builds a random permutation of 0..3 in randomMap: randomMap[k] is the answer index shown in
     * slot k (A=0 … D=3). Only the answers the question has are shuffled; a blank answer3/answer4
     * keeps slot C/D, which loadQuestion hides. It always ends with exactly four entries.
     */
    private fun assignRandomly(question: Question) {
        randomMap.clear()
        val random = Random()
        // For example, answer3 set and answer4 blank gives count 3, so the loop draws 0, 1 and 2
        // in random order; answer3 blank with answer4 set still gives 4.
        val count = if (question.answer4.isNullOrBlank()) (if (question.answer3.isNullOrBlank()) 2 else 3) else 4
        // Draws until count distinct values are found and discards repeats.
        while (randomMap.size < count) {
            val x = random.nextInt()
            // x % count is negative for negative x (for example -7 % 4 == -3), so abs keeps n in range.
            val n = abs(x % count)
            if (!randomMap.contains(n)) {
                randomMap.add(n)
            }
        }
        // Pads the unused slots with their own indices: count 2 with draws [1, 0] ends as [1, 0,
        // 2, 3], so hidden slots C and D point at answers 3 and 4.
        while (randomMap.size < 4) randomMap.add(randomMap.size)
        Log.d("mal", "randomMap=$randomMap")
    }


    /**
     * Hides the congratulations overlay; used by its close button and after a reset.
     */
    private fun closeCongratulations() {
        el<RelativeLayout>(R.id.congratulations).visibility = View.GONE
    }

    /**
     * The argument holds 1-based answer numbers. Returns true only when the checked slots are
     * exactly the slots whose randomMap[k] + 1 is in the list. Example: randomMap = [2,0,3,1] and
     * rightAnswerNumbers = [1] need only B checked, because randomMap[1] + 1 == 1.
     */
    private fun correctAnswers(rightAnswerNumbers: ArrayList<Int>): Boolean {
        // Each slot is tested both ways: checked but not right fails, and unchecked but right
        // fails. Hidden slots are unchecked after loadQuestion, so with two answers they cause a
        // failure only if the list names answer 3 or 4.
        if (el<AppCompatCheckBox>(R.id.option1_check).isChecked && !rightAnswerNumbers.contains(randomMap[0] + 1)) {
            return false
        }
        if (!el<AppCompatCheckBox>(R.id.option1_check).isChecked && rightAnswerNumbers.contains(randomMap[0] + 1)) {
            return false
        }
        if (el<AppCompatCheckBox>(R.id.option2_check).isChecked && !rightAnswerNumbers.contains(randomMap[1] + 1)) {
            return false
        }
        if (!el<AppCompatCheckBox>(R.id.option2_check).isChecked && rightAnswerNumbers.contains(randomMap[1] + 1)) {
            return false
        }
        if (el<AppCompatCheckBox>(R.id.option3_check).isChecked && !rightAnswerNumbers.contains(randomMap[2] + 1)) {
            return false
        }
        if (!el<AppCompatCheckBox>(R.id.option3_check).isChecked && rightAnswerNumbers.contains(randomMap[2] + 1)) {
            return false
        }
        if (el<AppCompatCheckBox>(R.id.option4_check).isChecked && !rightAnswerNumbers.contains(randomMap[3] + 1)) {
            return false
        }
        // The fourth slot folds its two tests into the return value: with D unchecked the result
        // is true exactly when D's answer is not in the list.
        return if (el<AppCompatCheckBox>(R.id.option4_check).isChecked) {
            true
        } else !rightAnswerNumbers.contains(randomMap[3] + 1)

    }

    /**
     * Opens the question's image in FullscreenActivity, passing the question as JSON under
     * "_question" with fullScreenRequestCode as the request code.
     */
    private fun fullScreen() {
        val intent = Intent(this, FullscreenActivity::class.java)
        intent.putExtra("_question", array[index].toJson())
        startActivityForResult(intent, fullScreenRequestCode)

    }

    /**
     * Scores the run by comparing each question's stored answer string, the JSON array saveAnswers
     * builds, with right_answer, ignoring case. This is separate from the corrects map that draws
     * the summary icons. Each match is also reported through AsyncDbQuestions.setTested with the
     * serverId as a string.
     */
    private fun getCorrects(): Int {
        var sum = 0
        for (question in array) {
            // A failure on one question is logged and skipped, so the rest are still counted.
            try {
                Log.d("mal", String.format("getCorrects %s vs %s", question.right_answer, answers[question]))
                if (question.right_answer.equals(answers[question], ignoreCase = true)) {
                    sum++
                    AsyncDbQuestions.setTested(question.serverId.toString())
                }
            } catch (e: Exception) {
                Log.d("mal", e.toString())
            }

        }
        Log.d("mal", "sum = $sum")
        return sum
    }

    /**
     * Base folder for question files; loadQuestion appends file_path to it to build the image
     * path.
     */
    private val root: String
        get() {
            return DataController.getFolderPath(this)
        }

    /**
     * Shows array[index] or, once index has run past the end, asks whether to finish.
     */
    private fun initQuestion() {
        if (index < array.size) {
            try {
                // Scrolls back to the top half a second later, after the new content is in place;
                // errors there are ignored.
                el<ScrollView>(R.id.scroll).postDelayed({
                    try {
                        el<ScrollView>(R.id.scroll).fullScroll(ScrollView.FOCUS_UP)
                    } catch (e: Exception) {

                    }
                }, 500)
                el<TextView>(R.id.quiz_progress).text = String.format("%d / %d", index + 1, array.size)
                loadQuestion(array[index])
            } catch (e: Exception) {
                Log.d("mal", e.toString())
                // Returning here also skips the ad check below when the question fails to load.
                return
            }

            try {
                // Asks for an interstitial at indices 0, 15, 30 and so on, including when going
                // back to one of them.
                if (index % 15 == 0) {
                    AppController.getInstance().showinterstitialad(this)

                }
            } catch (e: Exception) {

            }

        } else {
            // Here index == array.size, and the confirmation dialog decides between finishing and
            // revising.
            tryShowSummary()
        }
    }

    /**
     * The timer exists only when "with time" was checked before starting. When it expires, it keeps
     * the choice on the question shown and goes straight to the summary without the confirmation
     * dialog.
     */
    private fun initTimer() {
        // Read once when the quiz starts, so toggling the box later has no effect on this run.
        if (el<CheckBox>(R.id.with_time_check).isChecked) {
            timerHelper = TimerHelper(this, el<TextView>(R.id.timer)) {
                saveAnswers()
                showSummary()
            }
        } else {
            el<TextView>(R.id.timer).visibility = View.GONE
        }
    }

    /**
     * Resets every option row, checkbox and translation view first, because the same views are
     * reused for each question and would otherwise keep the previous question's state.
     */
    private fun loadQuestion(question: Question) {
        el<AppCompatImageView>(R.id.file).visibility = View.GONE
        el<LinearLayout>(R.id.option1_row).visibility = View.VISIBLE
        el<LinearLayout>(R.id.option2_row).visibility = View.VISIBLE
        el<AppCompatCheckBox>(R.id.option1_check).isChecked = false
        el<AppCompatCheckBox>(R.id.option2_check).isChecked = false
        el<AppCompatCheckBox>(R.id.option3_check).isChecked = false
        el<AppCompatCheckBox>(R.id.option4_check).isChecked = false
        el<TextView>(R.id.question_text_ar).text = ""
        el<AppCompatTextView>(R.id.option1Ar).text = ""
        el<AppCompatTextView>(R.id.option2Ar).text = ""
        el<AppCompatTextView>(R.id.option3Ar).text = ""
        el<AppCompatTextView>(R.id.option4Ar).text = ""
        refreshStar(question)
        // Type 1 gets the message icon, and type 2 gets the image icon plus the image from root +
        // file_path; any other type leaves the icon unchanged and keeps the image hidden.
        when (question.type) {
            1 -> el<AppCompatImageView>(R.id.type)
                    .setImageDrawable(resources.getDrawable(R.drawable.ic_message_black_24dp))
            2 -> {
                el<AppCompatImageView>(R.id.file).visibility = View.VISIBLE
                el<AppCompatImageView>(R.id.type)
                        .setImageDrawable(resources.getDrawable(R.drawable.ic_image_black_24dp))
                Glide.with(this).load(root + question.file_path).into(
                        el<AppCompatImageView>(R.id.file))
            }
        }

        // Must run before the option texts are set and before the restore step, since both read
        // randomMap.
        assignRandomly(question)

        el<TextView>(R.id.question_text).text = question.text
        if (showAr) {
            el<TextView>(R.id.question_text_ar).text =
                    String.format(Locale("ar"), "%d. %s", question.order, question.textAr)
        }
        // Slot texts follow the shuffled order, e.g. randomMap = [2,0,3,1] puts answer(2) after
        // "A." and answer(0) after "B.".
        el<AppCompatTextView>(R.id.option1).text = String.format("A. %s", question.answer(randomMap[0]))
        if (showAr) {
            if (question.arAnswer(randomMap[0]).trim().isNotEmpty()) {
                el<AppCompatTextView>(R.id.option1Ar).text = question.arAnswer(randomMap[0])
            }
        }

        el<AppCompatTextView>(R.id.option2).text = String.format("B. %s", question.answer(randomMap[1]))
        if (showAr) {
            if (question.arAnswer(randomMap[1]).trim().isNotEmpty()) {
                el<AppCompatTextView>(R.id.option2Ar).text = question.arAnswer(randomMap[1])
            }
        }

        // Slot C is shown only when answer3 is non-blank; null and blank are handled alike.
        if (question.answer3 != null) {
            if (question.answer3.trim().isNotEmpty()) {
                el<AppCompatTextView>(R.id.option3).text = String.format("C. %s", question.answer(randomMap[2]))
                if (showAr) {
                    if (question.arAnswer(randomMap[2]).trim().isNotEmpty()) {
                        el<AppCompatTextView>(R.id.option3Ar).text = question.arAnswer(randomMap[2])
                    }
                }
                el<LinearLayout>(R.id.option3_row).visibility = View.VISIBLE
            } else {
                el<AppCompatTextView>(R.id.option3).text = ""
                el<AppCompatTextView>(R.id.option3Ar).text = ""
                el<LinearLayout>(R.id.option3_row).visibility = View.GONE
            }
        } else {
            el<AppCompatTextView>(R.id.option3).text = ""
            el<AppCompatTextView>(R.id.option3Ar).text = ""
            el<LinearLayout>(R.id.option3_row).visibility = View.GONE
        }

        // The same rule applies to slot D with answer4.
        if (question.answer4 != null) {
            if (question.answer4.trim().isNotEmpty()) {
                el<AppCompatTextView>(R.id.option4).text = String.format("D. %s", question.answer(randomMap[3]))
                if (showAr) {
                    if (question.arAnswer(randomMap[3]).trim().isNotEmpty()) {
                        el<AppCompatTextView>(R.id.option4Ar).text = question.arAnswer(randomMap[3])
                    }
                }
                el<LinearLayout>(R.id.option4_row).visibility = View.VISIBLE
            } else {
                el<AppCompatTextView>(R.id.option4).text = ""
                el<AppCompatTextView>(R.id.option4Ar).text = ""
                el<LinearLayout>(R.id.option4_row).visibility = View.GONE
            }
        } else {
            el<AppCompatTextView>(R.id.option4).text = ""
            el<AppCompatTextView>(R.id.option4Ar).text = ""
            el<LinearLayout>(R.id.option4_row).visibility = View.GONE
        }



        // The translation views are hidden after every load, whatever showAr is.
        el<TextView>(R.id.question_text_ar).visibility = View.GONE
        el<AppCompatTextView>(R.id.option1Ar).visibility = View.GONE
        el<AppCompatTextView>(R.id.option2Ar).visibility = View.GONE
        el<AppCompatTextView>(R.id.option3Ar).visibility = View.GONE
        el<AppCompatTextView>(R.id.option4Ar).visibility = View.GONE


        // restore previously saved choices for this question
        val json = answers[array[index]]
        if (json != null) {
            try {
                val arr = JSONArray(json)
                for (i in 0 until arr.length()) {
                    // Maps a saved 1-based number back to its current slot: saved "[3]" with new
                    // randomMap [1,2,0,3] gives indexOf(2) == 1, so B is checked. A number not in
                    // randomMap gives -1 and checks nothing.
                    val slot = randomMap.indexOf(arr.getInt(i) - 1)
                    if (slot == 0) {
                        el<AppCompatCheckBox>(R.id.option1_check).isChecked = true
                    } else if (slot == 1) {
                        el<AppCompatCheckBox>(R.id.option2_check).isChecked = true
                    } else if (slot == 2) {
                        el<AppCompatCheckBox>(R.id.option3_check).isChecked = true
                    } else if (slot == 3) {
                        el<AppCompatCheckBox>(R.id.option4_check).isChecked = true
                    }
                }
            } catch (e: Exception) {
                Log.d("mal", e.toString())
            }

        }


        // The exit button is wired to previous in onCreate, so it is hidden on the first question,
        // where there is nothing to go back to.
        if (index == 0) {
            el<AppCompatButton>(R.id.exit).visibility = View.GONE
        } else {
            el<AppCompatButton>(R.id.exit).visibility = View.VISIBLE
        }


        // Listeners are set again for each question, so each one reads the current question's
        // texts.
        el<AppCompatImageButton>(R.id.text_voice).setOnClickListener { TTSHelper.speak(question.text) }


        el<AppCompatImageButton>(R.id.option1_voice).setOnClickListener { TTSHelper.speak(question.answer(randomMap[0])) }
        el<AppCompatImageButton>(R.id.option2_voice).setOnClickListener { TTSHelper.speak(question.answer(randomMap[1])) }

        el<AppCompatImageButton>(R.id.option3_voice).setOnClickListener { TTSHelper.speak(question.answer(randomMap[2])) }

        el<AppCompatImageButton>(R.id.option4_voice).setOnClickListener { TTSHelper.speak(question.answer(randomMap[3])) }

        if (SharedPreferenceHelper.get(this, "SHOW_TRANSLATION") == "off") {
            el<TextView>(R.id.question_text_ar).visibility = View.GONE
            el<AppCompatTextView>(R.id.option1Ar).visibility = View.GONE
            el<AppCompatTextView>(R.id.option2Ar).visibility = View.GONE
            el<AppCompatTextView>(R.id.option3Ar).visibility = View.GONE
            el<AppCompatTextView>(R.id.option4Ar).visibility = View.GONE
        }


    }

    /**
     * Saves the current choice before index moves, so saveAnswers still keys it by the question on
     * screen.
     */
    private fun next() {
        saveAnswers()
        index++
        initQuestion()
    }

    /**
     * Shows the overlay and streams confetti for 5000 ms from a strip 50 px above the view that
     * extends 50 px past each side; each particle lives 2000 ms.
     */
    private fun playCongratulates() {
        el<RelativeLayout>(R.id.congratulations).visibility = View.VISIBLE

        el<KonfettiView>(R.id.konfettiView).build().addColors(
                Color.YELLOW,
                Color.GREEN,
                Color.MAGENTA).setDirection(0.0, 359.0).setSpeed(1f, 5f).setFadeOutEnabled(true)
                .setTimeToLive(2000L).addShapes(
                        Shape.RECT,
                        Shape.CIRCLE).addSizes(
                        Size(12,
                                5.0f)).setPosition(-50f,
                el<KonfettiView>(R.id.konfettiView).width + 50f, -50f, -50f).streamFor(300,
                5000L)
    }

    /**
     * Moves back without calling saveAnswers, unlike next. From the finish dialog, where index ==
     * array.size, it returns to the last question.
     */
    private fun previous() {

        if (index > 0) {
            index--
            initQuestion()
        }

    }

    /**
     * A star state of 1 shows a filled golden star and 0 an outline; any other value leaves the
     * icon as it was for the previous question.
     */
    private fun refreshStar(question: Question) {
        when (UserDataController.getQuestionStar(question.serverId)) {
            0 -> {
                el<AppCompatImageButton>(R.id.star)
                        .setImageDrawable(resources.getDrawable(R.drawable.ic_star_border_black_24dp))
                el<AppCompatImageButton>(R.id.star)
                        .setColorFilter(resources.getColor(R.color.icons))
            }
            1 -> {
                el<AppCompatImageButton>(R.id.star)
                        .setImageDrawable(resources.getDrawable(R.drawable.ic_star_black_24dp))
                el<AppCompatImageButton>(R.id.star)
                        .setColorFilter(resources.getColor(R.color.golden))
            }
        }

    }

    /**
     * rewarded stops a later "not rewarded" callback from finishing the activity after the
     * summary is already shown.
     */
    private fun reward() {
        rewarded = true
        showSummary()
    }

    /**
     * Stores the checked slots as a JSON array of 1-based answer numbers, e.g. randomMap [2,0,3,1]
     * with B checked gives "[1]". It is keyed by array[index], so it must run while index still
     * points at the shown question.
     */
    private fun saveAnswers() {
        try {

            val opts = JSONArray()
            if (el<AppCompatCheckBox>(R.id.option1_check).isChecked) {
                opts.put(randomMap[0] + 1)
            }
            if (el<AppCompatCheckBox>(R.id.option2_check).isChecked) {
                opts.put(randomMap[1] + 1)
            }
            if (el<AppCompatCheckBox>(R.id.option3_check).isChecked) {
                opts.put(randomMap[2] + 1)
            }
            if (el<AppCompatCheckBox>(R.id.option4_check).isChecked) {
                opts.put(randomMap[3] + 1)
            }

            answers[array[index]] = opts.toString()
            // If rightAnswersArray is null, the !! throws into the catch after answers is already
            // stored, and corrects keeps its previous value for that question.
            if (correctAnswers(array[index].rightAnswersArray!!)) {
                corrects[array[index]] = 1
            } else {
                corrects[array[index]] = -1
            }
        } catch (e: Exception) {
            Log.d("mal", e.toString())
        }


    }

    /**
     * Scores the run, fills the result texts and one row per question, then queries the quiz again
     * to decide whether to show the congratulations overlay.
     */
    private fun showSummary() {
        if (isSummary) return
        try {
            isSummary = true

            el<LinearLayout>(R.id.summaryRoot).visibility = View.VISIBLE
            el<LinearLayout>(R.id.summaryList).removeAllViews()

            val points = getCorrects()
            // 17 points is the pass mark: 17 shows success and 16 shows failed. The total shown is
            // the constant 33, not array.size, e.g. "20 / 33".
            if (points >= 17) {
                el<TextView>(R.id.showResult).text = getString(R.string.success)
            } else {
                el<TextView>(R.id.showResult).text = getString(R.string.failed)
            }

            el<TextView>(R.id.showPoints).text =
                    String.format(Locale.ENGLISH, "%d / %d", points, 33)
        } catch (e: Exception) {
            Log.d("mal", e.toString())
        }

        for (i in array.indices) {
            try {
                val view = LayoutInflater.from(this).inflate(R.layout.summary_item, null, false)

                (view.findViewById(R.id.summaryItemQuestion) as TextView).text = array[i].text

                if (i < array.size) {
                    // A question with no entry in corrects was not answered and shows as wrong.
                    when (corrects[array[i]] ?: -1) {
                        -1 -> {
                            (view.findViewById(R.id.summaryItemAnswer) as AppCompatImageView).setImageDrawable(
                                    resources.getDrawable(R.drawable.ic_close))
                            (view.findViewById(R.id.summaryItemAnswer) as AppCompatImageView).setColorFilter(
                                    resources.getColor(R.color.red))
                        }
                        1 -> {
                            (view.findViewById(R.id.summaryItemAnswer) as AppCompatImageView).setImageDrawable(
                                    resources.getDrawable(R.drawable.ic_done_black_24dp))
                            (view.findViewById(R.id.summaryItemAnswer) as AppCompatImageView).setColorFilter(
                                    resources.getColor(R.color.correct))
                        }
                    }
                } else {
                    (view.findViewById(R.id.summaryItemAnswer) as AppCompatImageView).setImageDrawable(
                            resources.getDrawable(R.drawable.ic_close))
                    (view.findViewById(R.id.summaryItemAnswer) as AppCompatImageView).setColorFilter(
                            resources.getColor(R.color.red))
                }


                // Opens the question in QuestionActivity with its stored answers; for a question
                // never saved that extra is null.
                view.setOnClickListener {
                    val intent = Intent(this@QuizActivity, QuestionActivity::class.java)
                    intent.putExtra("isAnswered", true)
                    intent.putExtra("_question", array[i].toJson())
                    intent.putExtra("answers", answers[array[i]])
                    startActivity(intent)
                }
                el<LinearLayout>(R.id.summaryList).addView(view)
            } catch (e: Exception) {
                Log.d("mal", e.toString())
            }

        }


        // Runs after getCorrects has reported the correct questions as tested; a null or empty
        // result plays the congratulations.
        AsyncDbQuestions.quiz(object : AsyncDbQuestions.OnPost {
            override fun onPostExecute(questions: List<QuestionEntity>?) {}
            override fun onUiThread(questions: List<QuestionEntity>?) {
                if (questions == null || questions.isEmpty()) {
                    playCongratulates()
                }
            }
        })


    }

    /**
     * Records the star for the shown question through UserDataController, then redraws the icon
     * from the stored state.
     */
    private fun starThis() {
        UserDataController.star(array[index].serverId)
        refreshStar(array[index])
    }

    /**
     * Questions are copied in onPostExecute and the screen is switched in onUiThread. A null or
     * empty result keeps the start screen and plays the congratulations instead.
     */
    private fun start() {
        el<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        AsyncDbQuestions.quiz(object : AsyncDbQuestions.OnPost {
            override fun onPostExecute(questions: List<QuestionEntity>?) {
                if (questions != null && !questions.isEmpty()) {
                    array.clear()
                    array.addAll(questions)
                }
            }

            override fun onUiThread(questions: List<QuestionEntity>?) {

                if (questions != null && !questions.isEmpty()) {
                    initTimer()
                    swapRoots()
                    initQuestion()
                } else {
                    playCongratulates()
                }
                el<ProgressBar>(R.id.progress).visibility = View.GONE
            }
        })
    }

    private fun swapRoots() {
        el<LinearLayout>(R.id.start_root).visibility = View.GONE
        el<LinearLayout>(R.id.quiz_root).visibility = View.VISIBLE
    }

    /**
     * Opens a dialog that cannot be cancelled. If showRewardAd returns false, the summary is shown
     * at once via reward(). If it returns true, a toast with reward_message appears and the
     * callback decides: true shows the summary and loads the next ad, while false finishes the
     * activity unless the summary is already shown. The negative button calls previous to go back
     * to the questions.
     */
    private fun tryShowSummary() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setCancelable(false).setMessage(getString(R.string.want_finish))
                .setPositiveButton(getString(R.string.finish)) { dialog, which ->
                    if (!AppController.getInstance().showRewardAd(this) {
                                Log.d("mal", "showRewardAd $it")
                                if (it) {
                                    reward()
                                    AppController.getInstance().loadRewardAd()
                                } else {
                                    if (!rewarded) {
                                        finish()
                                    }
                                }
                            }) {
                        reward()
                    } else {
                        Toast.makeText(
                                this, getString(R.string.reward_message), Toast.LENGTH_LONG).show()
                    }
                }.setNegativeButton(getString(R.string.revise)) { dialog, which -> previous() }
        val alert: AlertDialog = builder.create()
        alert.show()
    }


    /**
     * Wraps the base context with ContextWrapper.wrap before the activity uses it.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ContextWrapper.wrap(newBase))
    }

    /**
     * Once the summary is up, Back closes at once; during the quiz it asks first, and the negative
     * button only closes the dialog.
     */
    override fun onBackPressed() {
        if (isSummary) {
            finish()
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.sure_to_exit))
            builder.setPositiveButton(R.string.exit) { dialog, id -> finish() }
            builder.setNegativeButton(R.string.cont, null)
            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * Wires every button once. The quiz and summary roots start hidden, so only the start screen
     * shows until start() finishes loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContextWrapper.wrap24(this)
        setContentView(R.layout.activity_quiz)


        val toolbar = findViewById<Toolbar>(R.id.toolbar_main)
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.title_quiz)

        el<Button>(R.id.start).setOnClickListener { start() }
        el<AppCompatButton>(R.id.next).setOnClickListener { next() }
        el<AppCompatButton>(R.id.exit).setOnClickListener { previous() }
        el<AppCompatImageButton>(R.id.star).setOnClickListener { starThis() }

        el<LinearLayout>(R.id.summaryRoot).visibility = View.GONE
        el<LinearLayout>(R.id.quiz_root).visibility = View.GONE
        el<AppCompatImageView>(R.id.answer).visibility = View.GONE
        // Each row forwards taps to its checkbox, so performClick toggles the box and fires the
        // listener that unchecks the others.
        el<LinearLayout>(R.id.option1_row).setOnClickListener { el<AppCompatCheckBox>(R.id.option1_check).performClick() }
        el<LinearLayout>(R.id.option2_row).setOnClickListener { el<AppCompatCheckBox>(R.id.option2_check).performClick() }
        el<LinearLayout>(R.id.option3_row).setOnClickListener { el<AppCompatCheckBox>(R.id.option3_check).performClick() }
        el<LinearLayout>(R.id.option4_row).setOnClickListener { el<AppCompatCheckBox>(R.id.option4_check).performClick() }

        el<LinearLayout>(R.id.with_time_row).setOnClickListener { el<CheckBox>(R.id.with_time_check).performClick() }
        el<AppCompatImageView>(R.id.file).setOnClickListener { fullScreen() }
        el<AppCompatImageButton>(R.id.close_congratulations).setOnClickListener { closeCongratulations() }

        // Calls AsyncDbQuestions.reset and then hides the overlay.
        el<Button>(R.id.reset).setOnClickListener {
            AsyncDbQuestions.reset()
            closeCongratulations()
        }

        // Checking any option unchecks the other three, so at most one box is ever checked. When
        // loadQuestion restores several numbers, only the last one stays checked.
        el<AppCompatCheckBox>(R.id.option1_check).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                el<AppCompatCheckBox>(R.id.option2_check).isChecked = false
                el<AppCompatCheckBox>(R.id.option3_check).isChecked = false
                el<AppCompatCheckBox>(R.id.option4_check).isChecked = false
            }
        }
        el<AppCompatCheckBox>(R.id.option2_check).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                el<AppCompatCheckBox>(R.id.option1_check).isChecked = false
                el<AppCompatCheckBox>(R.id.option3_check).isChecked = false
                el<AppCompatCheckBox>(R.id.option4_check).isChecked = false
            }
        }
        el<AppCompatCheckBox>(R.id.option3_check).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                el<AppCompatCheckBox>(R.id.option2_check).isChecked = false
                el<AppCompatCheckBox>(R.id.option1_check).isChecked = false
                el<AppCompatCheckBox>(R.id.option4_check).isChecked = false
            }
        }
        el<AppCompatCheckBox>(R.id.option4_check).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                el<AppCompatCheckBox>(R.id.option2_check).isChecked = false
                el<AppCompatCheckBox>(R.id.option3_check).isChecked = false
                el<AppCompatCheckBox>(R.id.option1_check).isChecked = false
            }
        }

        // TTS is initialised here and again in each onResume, after onPause has stopped it.
        TTSHelper.initialize(this)

    }

    /**
     * The toolbar's up arrow goes through the same confirmation as Back; super is still called
     * afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stops the countdown and speech while the activity is not in the foreground; onResume goes
     * on counting from the time left.
     */
    override fun onPause() {
        super.onPause()
        timerHelper?.stop()
        TTSHelper.stop()
    }

    /**
     * Resumes the countdown if there is one and reinitialises TTS, which onPause stopped.
     */
    override fun onResume() {
        super.onResume()
        timerHelper?.resume()
        TTSHelper.initialize(this)
    }

}
