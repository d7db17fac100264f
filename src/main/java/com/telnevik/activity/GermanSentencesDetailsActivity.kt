/*
 * Shows the shared list of German sentences as swipeable cards, opening at the position passed in
 * the "index" extra. The adapter is built directly on AppController's germanSentences list, so the
 * cards show whatever that list holds when the activity is created. Text-to-speech is set up in
 * onResume and stopped in onStop, so it runs only while the screen is started. The Up arrow
 * behaves like a back press.
 */
package com.telnevik.activity

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.telnevik.R
import com.telnevik.adapters.CardsGermanResultAdapter
import com.telnevik.app.AppController
import com.telnevik.utils.TTSHelper
import kotlinx.android.synthetic.main.activity_german_sentences_details.*

class GermanSentencesDetailsActivity : AppCompatActivity() {
    private lateinit var cardsResultAdapter: CardsGermanResultAdapter
    private var index: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_german_sentences_details)

        setSupportActionBar(toolbar)

        supportActionBar?.title = getString(R.string.app_name)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        try {
            // A missing extra yields 0, so the pager opens at the first card.
            index = intent.getIntExtra("index", 0)
        } catch (ex: Exception) {
        }

        try {
            // The adapter reads the list held by AppController. Any failure here is only logged,
            // which leaves the pager without an adapter.
            cardsResultAdapter = CardsGermanResultAdapter(AppController.getInstance().germanSentences)
            viewPager.adapter = cardsResultAdapter
            // The second argument asks for an animated scroll to the requested card.
            viewPager.setCurrentItem(index, true)
        } catch (ex: Exception) {
            Log.d("mal", ex.toString())
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            onBackPressed()

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Initialised on every resume, which pairs with the stop in onStop when the screen comes
        // back from the background.
        TTSHelper.initialize(this)
    }

    override fun onStop() {
        super.onStop()
        // Stopping in onStop rather than onPause lets speech continue while the activity is only
        // partly covered.
        TTSHelper.stop()
    }
}
