/*
 * Shows AppController's sentencesList as swipeable cards, opening at the position given by the
 * "index" extra. The adapter is built on the shared list when the activity is created.
 * Text-to-speech is set up in onResume and stopped in onPause, so speech ends as soon as the
 * screen loses focus. The toolbar's Up arrow behaves like a back press.
 */
package com.telnevik.activity

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.telnevik.R
import com.telnevik.adapters.CardsResultAdapter
import com.telnevik.app.AppController
import com.telnevik.utils.TTSHelper
import kotlinx.android.synthetic.main.activity_sentence_details.*

class SentenceDetailsActivity : AppCompatActivity() {
    private lateinit var cardsResultAdapter: CardsResultAdapter
    private var index: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sentence_details)

        setSupportActionBar(toolbar)

        supportActionBar?.title = getString(R.string.german_words)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        try {
            // A missing extra yields 0, so the first card is shown.
            index = intent.getIntExtra("index", 0)
        } catch (ex: Exception) {
        }

        try {
            // Any failure building the adapter is only logged, which leaves the pager empty.
            cardsResultAdapter = CardsResultAdapter(AppController.getInstance().sentencesList)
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

    override fun onPause() {
        super.onPause()
        // Stopping in onPause ends speech even when the activity is only partly covered.
        TTSHelper.stop()
    }

    override fun onResume() {
        super.onResume()
        // Initialised again on every resume, matching the stop in onPause.
        TTSHelper.initialize(this)
    }
}
