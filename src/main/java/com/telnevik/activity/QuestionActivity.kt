/*
 * Shows one quiz question with its answer options in a shuffled order, lets the user tick one,
 * then checks the choice against the question's right answers and records the result. The question
 * comes from a JSON intent extra or, when an index is given, from the shared list in
 * AppController, which next() and prev() walk through. reload() rebuilds every view for the
 * current question and refills randomMap first. Restoring earlier answers, showAnswers,
 * correctAnswers and the voice buttons all read randomMap to turn a shown slot into a stored
 * answer index. Right/wrong and star state are saved through UserDataController and shown by
 * refreshState and refreshStar.
 */
package com.telnevik.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ScrollView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.telnevik.R
import com.telnevik.app.AppController
import com.telnevik.controller.DataController
import com.telnevik.controller.UserDataController
import com.telnevik.modle.Question
import com.telnevik.utils.ContextWrapper
import com.telnevik.utils.SharedPreferenceHelper
import com.telnevik.utils.TTSHelper
import java.util.Locale
import java.util.Random
import kotlinx.android.synthetic.main.activity_question.*
import org.json.JSONArray
import org.json.JSONObject

class QuestionActivity : AppCompatActivity() {


    /**
     * Must be assigned in onCreate before reload runs; reload reads it only inside its try block.
     */
    private lateinit var question: Question

    /**
     * Null means the screen was opened with a single question and next/prev do nothing; otherwise
     * it is the position in AppController.getInstance().array.
     */
    private var index: Int? = null

    private fun getRoot(): String
            = DataController.getFolderPath(this)

    /**
     * When true, reload restores the user's choices from the "answers" extra and grades at once
     * instead of wiring the selection listeners.
     */
    private var isAnswered:Boolean = false

    private val fullScreenRequestCode = 654

    // KEEP TO BE LIKE THE ANSWERS SHOW BEFORS
    private var randomMap = ArrayList<Int>()

    /**
     * Sends the current question as JSON under "_question", the same key onCreate reads back.
     */
    private fun fullScreen(){

        val intent = Intent(this, FullscreenActivity::class.java)
        intent.putExtra("_question", question.toJson())
        startActivityForResult(intent, fullScreenRequestCode)
    }

    /**
     * Builds a random order of the four answer indices 0..3: randomMap[k] is the answer shown in
     * slot k (A=0 … D=3). Only the answers the question has are shuffled; a blank answer3/answer4
     * keeps slot C/D, which reload hides. randomMap always holds a full permutation of size 4.
     */
    private fun assignRandomly() {
        // Cleared first so each reload builds a fresh order for the new question rather than
        // appending to the old one.
        randomMap.clear()
        val r = Random()
        // Gives 4 if answer4 is non-blank, else 3 if answer3 is non-blank, else 2; only indices
        // below count are shuffled.
        val count = if (question.answer4.isNullOrBlank()) (if (question.answer3.isNullOrBlank()) 2 else 3) else 4
        while (randomMap.size < count) {
            // nextInt() % count is negative for negative draws, so abs() keeps every value in range.
            val randomNum = Math.abs(r.nextInt() % count)

            if (!randomMap.contains(randomNum))
                randomMap.add(randomNum)
        }
        // Fills the unused slots with their own index, e.g. count 2 may give [1,0] and then
        // [1,0,2,3], so randomMap[2] and randomMap[3] stay valid for hidden rows.
        while (randomMap.size < 4) randomMap.add(randomMap.size)
        Log.d("mal", "randomMap=" + randomMap)
    }

    /**
     * Clicking flips the preference and calls this method again, which refreshes the label and the
     * visibility of the translation views.
     */
    private fun initShowTranslation() {

        show_translate.setOnClickListener {
            // Any stored value other than "off", including none at all, is treated as on, so the
            // click switches it to off.
            if (SharedPreferenceHelper.get(this, "SHOW_TRANSLATION") == "off")
                SharedPreferenceHelper.save(this, "SHOW_TRANSLATION", "on")
            else
                SharedPreferenceHelper.save(this, "SHOW_TRANSLATION", "off")
            initShowTranslation()
        }

        // The button label names the action that the next click will take.
        if (SharedPreferenceHelper.get(this, "SHOW_TRANSLATION") == "off") {
            show_translate.setText(getString(R.string.show_translation))
            question_text_ar.visibility = View.GONE
            option1Ar.visibility = View.GONE
            option2Ar.visibility = View.GONE
            option3Ar.visibility = View.GONE
            option4Ar.visibility = View.GONE
        } else {
            show_translate.setText(getString(R.string.dismiss_translation))

            question_text_ar.visibility = View.VISIBLE
            option1Ar.visibility = View.VISIBLE
            option2Ar.visibility = View.VISIBLE
            option3Ar.visibility = View.VISIBLE
            option4Ar.visibility = View.VISIBLE

        }

    }

    private fun reload() {

        try {
            // Shows an interstitial on index 0, 15, 30 and so on; any exception from the ad call
            // is swallowed so the question still loads.
            if (index != null && (index!! % 15) == 0) {
                AppController.getInstance().showinterstitialad(this)
            }
        } catch (ignored: Exception) {

        }


        // Scroll back to the top
        scroll.postDelayed({ scroll.fullScroll(ScrollView.FOCUS_UP) }, 500)

        // Clear The Selections
        option1_check.isChecked = false
        // Every checkbox and right-answer marker is reset so nothing carries over from the
        // previous question.
        option2_check.isChecked = false
        option3_check.isChecked = false
        option4_check.isChecked = false

        // Clear The Answers Selections
        option1_answer.visibility = View.GONE
        option2_answer.visibility = View.GONE
        option3_answer.visibility = View.GONE
        option4_answer.visibility = View.GONE
        option1_answer.isChecked = false
        option2_answer.isChecked = false
        option3_answer.isChecked = false
        option4_answer.isChecked = false

        // Show the option rows, hide the answer state
        option1_row.visibility = View.VISIBLE
        option2_row.visibility = View.VISIBLE
        answer_state_row.visibility = View.GONE

        your_solution.visibility = View.GONE

        // NEXT PREV
        next.visibility = View.VISIBLE
        prev.visibility = View.VISIBLE

        // Clear translations
        question_text_ar.text = ""
        option1Ar.text = ""
        option2Ar.text = ""
        option3Ar.text = ""
        option4Ar.text = ""

        try {
            // Hidden by default; only type 2 shows it again.
            file.visibility = View.GONE


            refreshState()
            refreshStar()

            // Type 1 gets the text icon and type 2 the image icon plus the picture at the data
            // folder root joined with file_path. Other types keep the image hidden and leave the
            // type icon as it was.
            when (question.type) {

                1 -> {
                    type.setImageDrawable(resources.getDrawable(R.drawable.ic_message_black_24dp))
                }

                2 -> {
                    file.visibility = View.VISIBLE
                    type.setImageDrawable(resources.getDrawable(R.drawable.ic_image_black_24dp))

                    Glide.with(this).load(getRoot() +question.file_path).into(file)

                    Log.d("mal", getRoot() +question.file_path)

                }
            }






            // Must run before any randomMap lookup below.
            assignRandomly()
            // The question's order number is prefixed; the German and Arabic locales set how that
            // number is written in each text.
            question_text.text = String.format(Locale.GERMANY, "%d. %s", question.order, question.text)
            question_text_ar.text = String.format(Locale("ar"), "%d. %s", question.order, question.textAr)


            // Slot A shows answer randomMap[0]; with randomMap [2,0,1,3], A shows answer index 2.
            option1.text = String.format("A. %s", question.answer(randomMap[0]))
            val ar_option1=question.arAnswer(randomMap[0])
            if(ar_option1.trim().isNotEmpty()) {
                option1Ar.text = ar_option1
            }


            option2.text = String.format("B. %s", question.answer(randomMap[1]))
            val ar_option2=question.arAnswer(randomMap[1])
            if(ar_option2.trim().isNotEmpty()) {
                option2Ar.text = ar_option2
            }

            // Row C's visibility follows answer3, while its text comes from the shuffled index in
            // randomMap[2].
            if (question.answer3 != null && question.answer3.trim().isNotEmpty()) {
                option3.text = String.format("C. %s", question.answer(randomMap[2]))
                val ar_option3=question.arAnswer(randomMap[2])
                if(ar_option3.trim().isNotEmpty()) {
                    option3Ar.text = ar_option3
                }

                option3_row.visibility = View.VISIBLE
            } else {
                option3.text = ""
                option3Ar.text = ""
                option3_row.visibility = View.GONE
            }

            if (question.answer4 != null && question.answer4.trim().isNotEmpty()) {
                option4.text = String.format("D. %s", question.answer(randomMap[3]))
                val ar_option4=question.arAnswer(randomMap[3])
                if(ar_option4.trim().isNotEmpty()) {
                    option4Ar.text = ar_option4
                }

                option4_row.visibility = View.VISIBLE
            } else {
                option4.text = ""
                option4Ar.text = ""
                option4_row.visibility = View.GONE

            }





            if (isAnswered) {



                if (intent.hasExtra("answers")) {

                    // The extra is a JSON array of 1-based answer numbers. Subtracting 1 gives the
                    // stored index and indexOf gives the slot, e.g. 3 with randomMap [2,0,1,3]
                    // gives index 2 and slot 0, so option1 is ticked. A number not in the map
                    // gives -1 and ticks nothing.
                    val jArray = JSONArray(intent.getStringExtra("answers"))

                    for (i in 0 until jArray.length()) {
                        val slot=randomMap.indexOf(Integer.parseInt(jArray.get(i).toString())-1)
                        when(slot){
                            0-> {
                                option1_check.isChecked=true
                            }
                            1-> {
                                option2_check.isChecked=true
                            }
                            2-> {
                                option3_check.isChecked=true
                            }
                            3-> {
                                option4_check.isChecked=true
                            }
                        }
                    }


                }


                showAnswers()
            } else {


                // Tapping anywhere on a row toggles that row's checkbox, so the exclusivity
                // listeners from onCreate still apply.
                option1_row.setOnClickListener {
                    option1_check.performClick()
                }
                option2_row.setOnClickListener {
                    option2_check.performClick()
                }
                option3_row.setOnClickListener {
                    option3_check.performClick()
                }
                option4_row.setOnClickListener {
                    option4_check.performClick()
                }

                // Grading runs only once at least one box is ticked; otherwise a toast asks for an
                // answer.
                answer_button.setOnClickListener {
                    if (isThereAnyAnswer())
                        showAnswers()
                    else {
                        Toast.makeText(this, getString(R.string.must_answer), Toast.LENGTH_LONG).show()
                    }
                }
            }



            // Each voice button speaks the answer shown in its slot, looked up through the same
            // randomMap as the displayed text.
            text_voice.setOnClickListener {

                TTSHelper.speak(question.text)

            }

            option1_voice.setOnClickListener {
                TTSHelper.speak(question.answer(randomMap[0]))

            }

            option2_voice.setOnClickListener {
                TTSHelper.speak(question.answer(randomMap[1]))

            }

            option3_voice.setOnClickListener {
                TTSHelper.speak(question.answer(randomMap[2]))

            }

            option4_voice.setOnClickListener {
                TTSHelper.speak(question.answer(randomMap[3]))

            }



            // Reapplies the translation preference to the refilled views, matching what
            // initShowTranslation sets.
            if (SharedPreferenceHelper.get(this, "SHOW_TRANSLATION") == "off") {
                question_text_ar.visibility = View.GONE
                option1Ar.visibility = View.GONE
                option2Ar.visibility = View.GONE
                option3Ar.visibility = View.GONE
                option4Ar.visibility = View.GONE
            } else {
                question_text_ar.visibility = View.VISIBLE
                option1Ar.visibility = View.VISIBLE
                option2Ar.visibility = View.VISIBLE
                option3Ar.visibility = View.VISIBLE
                option4Ar.visibility = View.VISIBLE
            }



            // Hides next on the last index and prev on index 0, so the buttons never lead outside
            // the list.
            if(index!=null){

                if(index == AppController.getInstance().array.size-1)
                    next.visibility = View.GONE
            }
            if(index!=null){

                if(index == 0)
                        prev.visibility = View.GONE
            }


        } catch (ex: Exception) {
            // Any failure while filling the screen is only logged and leaves the views partly
            // filled.
            Log.d("mal", ex.toString())
        }


    }

    /**
     * Shows every right-answer marker, grades the user's choice, records it as right or wrong, and
     * then refreshes the state icon.
     */
    private fun showAnswers() {

        visibleAnswers()

        try {
            // right_answer holds 1-based answer numbers. If it fails to parse, no marker is ticked
            // and nothing is recorded, but refreshState still runs.
            val j = JSONArray(question.right_answer)

            // KEEP TO BE LIKE THE ANSWERS SHOW BEFORS
            val rightAnswerNumbers=ArrayList<Int>()

            // With an empty array, rightAnswerNumbers stays empty and the grading below succeeds
            // only if no box is ticked.
            if (j.length() > 0)
                for (i in 0 until j.length()) {

                    val answerNumber = j.getInt(i)
                    rightAnswerNumbers.add(answerNumber)
                    // KEEP TO BE LIKE THE ANSWERS SHOW BEFORS
                    val correct_index=randomMap.indexOf(answerNumber-1)

                    when(correct_index){
                        0-> {
                            option1_answer.isChecked=true
                        }
                        1-> {
                            option2_answer.isChecked=true
                        }
                        2-> {
                            option3_answer.isChecked=true
                        }
                        3-> {
                            option4_answer.isChecked=true
                        }
                    }

                }



            // correctAnswers needs an exact match: each slot k must be ticked exactly when
            // randomMap[k]+1 is a right answer. With right [2] and randomMap [1,0,2,3], only
            // option1 may be ticked.
            if (correctAnswers(rightAnswerNumbers)) {
                UserDataController.makeRight(question.serverId)

                showAnswerState(true)
            }else{
                UserDataController.makeWrong(question.serverId)

                showAnswerState(false)

            }

        } catch (ex: Exception) {
            Log.d("mal", "showAnswers " + ex.toString())
        }

        refreshState()

    }

    // KEEP TO BE LIKE THE ANSWERS SHOW BEFORS
    private fun correctAnswers(rightAnswerNumbers:ArrayList<Int>):Boolean{

        // KEEP TO BE LIKE THE ANSWERS SHOW BEFORS
        if(option1_check.isChecked&&!rightAnswerNumbers.contains(randomMap[0]+1))
            return false
        if(!option1_check.isChecked&&rightAnswerNumbers.contains(randomMap[0]+1))
            return false


        // KEEP TO BE LIKE THE ANSWERS SHOW BEFORS
        if(option2_check.isChecked&&!rightAnswerNumbers.contains(randomMap[1]+1))
            return false
        if(!option2_check.isChecked&&rightAnswerNumbers.contains(randomMap[1]+1))
            return false


        // KEEP TO BE LIKE THE ANSWERS SHOW BEFORS
        if(option3_check.isChecked&&!rightAnswerNumbers.contains(randomMap[2]+1))
            return false
        if(!option3_check.isChecked&&rightAnswerNumbers.contains(randomMap[2]+1))
            return false


        // KEEP TO BE LIKE THE ANSWERS SHOW BEFORS
        if(option4_check.isChecked&&!rightAnswerNumbers.contains(randomMap[3]+1))
            return false
        if(!option4_check.isChecked&&rightAnswerNumbers.contains(randomMap[3]+1))
            return false


        // Reached only when all four slots agree. A hidden blank slot keeps its own index, so it
        // passes as long as that index is not a right answer.
        return true
    }

    private fun next() {

        if (index == null) return

        // Stops at the last entry rather than wrapping; reload then redraws everything for the new
        // question.
        if (index!! < AppController.getInstance().array.size -1) {

            index = index!! + 1

            question = AppController.getInstance().array[index!!]

            reload()
        }

    }

    private fun prev() {

        if (index == null) return

        // Stops at index 0 rather than wrapping.
        if (index!! > 0) {

            index = index!! - 1

            question = AppController.getInstance().array[index!!]
            reload()

        }

    }

    private fun visibleAnswers() {
        option1_answer.visibility = View.VISIBLE
        option2_answer.visibility = View.VISIBLE
        option3_answer.visibility = View.VISIBLE
        option4_answer.visibility = View.VISIBLE

        // Type 4 questions show the markers but not the your_solution view.
        if (question.type != 4)
            your_solution.visibility = View.VISIBLE

    }

    private fun isThereAnyAnswer(): Boolean =
            option1_check.isChecked ||
                    option2_check.isChecked ||
                    option3_check.isChecked ||
                    option4_check.isChecked


    /**
     * Fills the result banner with the right or wrong text and colour and makes it visible; reload
     * hides it again.
     */
    private fun showAnswerState(state: Boolean) {


        if (state) {
            answer_state_row.text = getString(R.string.true_m)
            answer_state_row.setBackgroundColor(resources.getColor(R.color.correct))

        } else {
            answer_state_row.text = getString(R.string.false_m)
            answer_state_row.setBackgroundColor(resources.getColor(R.color.red))
        }

        answer_state_row.visibility = View.VISIBLE

    }

    private fun starThis(){

       // Afterwards the star state is read back so the icon matches what was stored.
       UserDataController.star(question.serverId)

        refreshStar()
    }

    private fun refreshState(){


        // 0 hides the icon, -1 shows a red cross, 1 shows a green tick; any other value leaves the
        // icon as it was.
        val state=UserDataController.getQuestionState(question.serverId)
        when(state){

            0 -> {
                answer.visibility=View.GONE
            }
            -1->{
                answer.visibility=View.VISIBLE
                answer.setImageDrawable(resources.getDrawable(R.drawable.ic_close))
                answer.setColorFilter(resources.getColor(R.color.red))
            }
            1->{
                answer.visibility=View.VISIBLE
                answer.setImageDrawable(resources.getDrawable(R.drawable.ic_done_black_24dp))
                answer.setColorFilter(resources.getColor(R.color.correct))
            }
        }
    }

    private fun refreshStar(){


        // 0 shows an outline star and 1 a golden filled star; any other value leaves the icon
        // unchanged.
        val state=UserDataController.getQuestionStar(question.serverId)
        when(state){

            0 -> {
                star.setImageDrawable(resources.getDrawable(R.drawable.ic_star_border_black_24dp))
                star.setColorFilter(resources.getColor(R.color.icons))
            }
            1->{
                star.setImageDrawable(resources.getDrawable(R.drawable.ic_star_black_24dp))
                star.setColorFilter(resources.getColor(R.color.golden))
            }

        }
    }

    override fun onResume() {
        super.onResume()

        // TTS is started here and also in onCreate, and stopped in onPause, so speech stops
        // whenever the screen leaves the foreground.
        TTSHelper.initialize(this)
    }

    override fun onPause() {
        super.onPause()

        TTSHelper.stop()
    }


    override fun attachBaseContext(newBase: Context?) {
        // The base context is wrapped before the activity uses any resources.
        super.attachBaseContext(ContextWrapper.wrap(newBase))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContextWrapper.wrap24(this)
        setContentView(R.layout.activity_question)

        if (intent != null) {
            try {

                // "_question" is read first; a valid "_index" then replaces the question with the
                // list entry at that position.
                if (intent.hasExtra("_question"))
                    question = Question(JSONObject(intent.getStringExtra("_question")))

                if (intent.hasExtra("_index")) {

                    index = intent.getIntExtra("_index", -1)


                    try {
                        // An index outside the list throws here and closes the screen.
                        question = AppController.getInstance().array[index!!]
                        // The next/prev row is shown only in list mode.
                        next_prev_row.visibility = View.VISIBLE
                    }catch (ex:Exception){ finish() }
                }
                if (intent.hasExtra("isAnswered")) {
                    isAnswered = intent.getBooleanExtra("isAnswered", false)

                }

            } catch (e: Exception) {
                Log.d("mal", e.toString())
                finish()

            }
        } else finish()

        // Draws the first question before the listeners below are attached; those listeners stay
        // in place across later reloads.
        reload()


        next.setOnClickListener {
            next()
        }

        prev.setOnClickListener {
            prev()
        }

        star.setOnClickListener {
            starThis()
        }
        file.setOnClickListener {
            fullScreen()
        }
        back.setOnClickListener {
            onBackPressed()
        }

        TTSHelper.initialize(this)


        // Checking any box unchecks the other three, so only one answer can be ticked. These
        // listeners are attached after the first reload, so boxes restored from "answers" in that
        // first pass are not cleared by them.
        option1_check.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                option2_check.isChecked = false
                option3_check.isChecked = false
                option4_check.isChecked = false
            }
        }

        option2_check.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                option1_check.isChecked = false
                option3_check.isChecked = false
                option4_check.isChecked = false
            }
        }

        option3_check.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                option2_check.isChecked = false
                option1_check.isChecked = false
                option4_check.isChecked = false
            }
        }

        option4_check.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                option2_check.isChecked = false
                option3_check.isChecked = false
                option1_check.isChecked = false
            }
        }

        // Sets the translation button label and its click handler.
        initShowTranslation()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button acts like the back button.
        if (item.itemId == android.R.id.home)
            onBackPressed()
        return super.onOptionsItemSelected(item)
    }
}
