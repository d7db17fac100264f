package com.telnevik.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.telnevik.R
import com.telnevik.controller.DataController
import com.telnevik.utils.ContextWrapper
import com.telnevik.utils.SharedPreferenceHelper

/**
 * The "Leben in Deutschland" test's hub: practice, exam, favourites, the practice list narrowed
 * to right / wrong / unanswered or the state's questions, and the choice of the state.
 */
class PolitikListActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ContextWrapper.wrap(newBase))
    }

    /**
     * Sets a one-shot flag ("true") that PracticeActivity and FilterHelper read and reset, then
     * opens the practice list. A null flag opens it unfiltered.
     */
    private fun practice(flag: String?) {
        if (flag != null) SharedPreferenceHelper.save(this, flag, "true")
        startActivity(Intent(this, PracticeActivity::class.java))
    }

    private fun refreshState() {
        findViewById<TextView>(R.id.state_name).text = DataController.getState() ?: getString(R.string.politik_no_state)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContextWrapper.wrap24(this)
        setContentView(R.layout.activity_politik_list)

        setSupportActionBar(findViewById(R.id.toolbar_main))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.title_politik)

        findViewById<View>(R.id.practice).setOnClickListener { practice(null) }
        findViewById<View>(R.id.exam).setOnClickListener { startActivity(Intent(this, QuizActivity::class.java)) }
        findViewById<View>(R.id.favourites).setOnClickListener { startActivity(Intent(this, StarActivity::class.java)) }
        findViewById<View>(R.id.right_answers).setOnClickListener { practice("SHOW_RIGHT") }
        findViewById<View>(R.id.wrong_answers).setOnClickListener { practice("SHOW_WRONG") }
        findViewById<View>(R.id.not_answered).setOnClickListener { practice("SHOW_NOT_ANSWERED") }
        findViewById<View>(R.id.state_questions).setOnClickListener { practice("SHOW_STATE_QUESTIONS") }
        findViewById<View>(R.id.choose_state).setOnClickListener {
            DataController.showStateDialog(this) { refreshState() }
        }
    }

    /**
     * The state can also be chosen inside PracticeActivity, so the label is refreshed on return.
     */
    override fun onResume() {
        super.onResume()
        refreshState()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
