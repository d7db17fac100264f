/*
 * Shows the shared sentences list with search and text-to-speech, and reloads it from the database
 * each time the screen resumes. onResume starts TTSHelper and calls refresh, and onPause stops
 * speech, so speech runs only while this screen is in front. refresh loads all sentences through
 * AsyncDbSentences and swaps them into AppController's sentencesList on the UI thread. It then
 * either rebinds the rows or reruns the current search. The SearchView listeners pass each
 * submitted or typed query to the adapter's filter.
 */
package com.telnevik.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnevik.R
import com.telnevik.adapters.SentenceAdapter
import com.telnevik.app.AppController
import com.telnevik.db.AsyncDbSentences
import com.telnevik.db_entities.SentenceEntity
import com.telnevik.utils.ContextWrapper
import com.telnevik.utils.TTSHelper

/**
 * The bundled German words and sentences. The list is AppController's sentencesList, which
 * SentenceDetailsActivity pages through by the index a row sends.
 */
class GermanWordsActivity : AppCompatActivity() {

    lateinit var adapter: SentenceAdapter

    /**
     * SentenceStarActivity fills the same shared list with the starred sentences only, so the list
     * is read again each time this screen comes back.
     */
    private fun refresh() {
        // Rebinds at once, before the load, so the rows show whatever the shared list holds at
        // this moment.
        adapter.notifyDataSetChanged()
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        AsyncDbSentences.getAllSentences(object : AsyncDbSentences.OnPost {
            // Nothing is done off the UI thread; the list changes only in onUiThread, together
            // with the adapter update.
            override fun onPostExecute(sentenceEntities: List<SentenceEntity>) {}

            override fun onUiThread(sentenceEntities: List<SentenceEntity>) {
                AppController.getInstance().sentencesList.clear()
                AppController.getInstance().sentencesList.addAll(sentenceEntities)
                // A search in progress is applied again to the new list.
                val query = findViewById<SearchView>(R.id.search_view).query.toString()
                // With an empty query the full list is shown; otherwise the filter rebuilds the
                // visible rows from the newly loaded list.
                if (query.isEmpty())
                    adapter.notifyDataSetChanged()
                else
                    adapter.filter.filter(query)
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            }
        })
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContextWrapper.wrap24(this)
        setContentView(R.layout.activity_german_words)

        setSupportActionBar(findViewById(R.id.toolbar_main))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.german_words)

        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)

        // The adapter is given AppController's list itself, which refresh later empties and fills
        // again.
        adapter = SentenceAdapter(this, AppController.getInstance().sentencesList)

        findViewById<RecyclerView>(R.id.list).adapter = adapter

        findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                adapter.filter.filter(query)
                // Returning false leaves the SearchView's own submit handling in place after the
                // filter has run.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                adapter.filter.filter(newText)
                return false
            }
        })

        findViewById<View>(R.id.favourites).setOnClickListener {
            // The starred screen fills the same shared list with starred sentences, and onResume
            // reloads the full list on return.
            startActivity(Intent(this, SentenceStarActivity::class.java))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            onBackPressed()

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        TTSHelper.stop()
    }

    override fun onResume() {
        super.onResume()
        // The helper is set up again on each resume, because onPause stops it whenever the screen
        // leaves the front.
        TTSHelper.initialize(this)
        refresh()
    }
}
