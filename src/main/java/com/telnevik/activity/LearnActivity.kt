/*
 * Loads one category's German sentences into AppController's germanSentences and lists them with
 * search and text-to-speech. onCreate builds the adapter on that shared list and calls refresh
 * once with the cat_id extra, or 0 when it is absent. refresh empties the list, shows the progress
 * bar and fills the list from AsyncDbGermans. onResume only rebinds the rows and restarts
 * TTSHelper, which onPause stops, so the list is not loaded again when the user returns.
 */
package com.telnevik.activity

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnevik.R
import com.telnevik.adapters.SentenceAdapter2
import com.telnevik.app.AppController
import com.telnevik.db.AsyncDbGermans
import com.telnevik.utils.ContextWrapper
import com.telnevik.utils.TTSHelper

/**
 * A category's German sentences. The list is AppController's germanSentences, which
 * GermanSentencesDetailsActivity pages through by the index a row sends.
 */
class LearnActivity : AppCompatActivity() {

    lateinit var adapter: SentenceAdapter2

    private fun refresh(catId: Int) {
        // Emptying the shared list first keeps another category's sentences from showing while
        // this one loads.
        AppController.getInstance().germanSentences.clear()
        adapter.notifyDataSetChanged()
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        // The callback runs on the disk thread; the shared list changes only on the UI thread,
        // together with the notification.
        AsyncDbGermans.getGermanSentences(catId) { datas ->
            runOnUiThread {
                // The list is cleared again right before it is filled, so only this load's rows
                // remain.
                AppController.getInstance().germanSentences.clear()
                AppController.getInstance().germanSentences.addAll(datas)
                adapter.notifyDataSetChanged()
                findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContextWrapper.wrap24(this)
        setContentView(R.layout.activity_learn)

        setSupportActionBar(findViewById(R.id.toolbar_main))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = intent.getStringExtra("cat_name")

        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)

        // The adapter gets the shared list itself, so the changes refresh makes appear after
        // notifyDataSetChanged.
        adapter = SentenceAdapter2(this, AppController.getInstance().germanSentences)

        findViewById<RecyclerView>(R.id.list).adapter = adapter

        findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                adapter.filter.filter(query)
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                adapter.filter.filter(newText)
                return false
            }
        })

        // Runs only after the adapter is set, because refresh notifies it at once.
        refresh(intent.getIntExtra("cat_id", 0))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            onBackPressed()

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Stops any speech when the screen leaves the front; onResume sets the helper up again.
        TTSHelper.stop()
    }

    override fun onResume() {
        super.onResume()
        // A star set in GermanSentencesDetailsActivity shows once the rows are bound again.
        adapter.notifyDataSetChanged()
        TTSHelper.initialize(this)
    }
}
