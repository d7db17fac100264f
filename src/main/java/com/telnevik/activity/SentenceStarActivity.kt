/*
 * Shows the sentences the user has starred, using the "notebook" string set in the default shared
 * preferences, in a searchable list with a banner ad. refresh turns that set into one comma-joined
 * string with getStared and queries the sentence DAO on the disk executor. On the UI thread it
 * then replaces the contents of AppController's shared sentencesList, which is the list the
 * adapter was built on, so onCreate creates the adapter before calling refresh. Text-to-speech is
 * set up in onCreate and onResume and stopped in onPause.
 */
package com.telnevik.activity

import android.content.Context
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnevik.R
import com.telnevik.adapters.SentenceAdapter
import com.telnevik.app.AppController
import com.telnevik.utils.ContextWrapper
import com.telnevik.utils.TTSHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class SentenceStarActivity : AppCompatActivity() {
    
    lateinit var adapter: SentenceAdapter

    /**
     * Wraps every stored key in commas, so the result always starts and ends with one. For example
     * {"a","b"} gives ",a,b,", in the set's iteration order, and a missing or empty set gives ",".
     */
    private fun getStared(): String {
        var stared = ","

        val hashSet = PreferenceManager.getDefaultSharedPreferences(AppController.getInstance().applicationContext).getStringSet("notebook", HashSet<String>()) ?: HashSet()

        hashSet.forEach {
            stared += it + ","
        }

        return stared
    }

    private fun refresh() {
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        // The query runs on the disk executor, off the main thread. The list is filled on the UI
        // thread, right before the adapter is notified.
        AppController.getInstance().appExecutors!!.diskIO().execute {
            try {
                val list = AppController.getInstance().database!!.sentenceDao().stared(getStared())
                // Views may only be touched on the main thread
                runOnUiThread {
                    // Clearing and refilling in place keeps the same list object the adapter
                    // holds, so notifyDataSetChanged shows the new rows without building a new
                    // adapter.
                    AppController.getInstance().sentencesList.clear()
                    AppController.getInstance().sentencesList.addAll(list)
                    adapter.notifyDataSetChanged()
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                }

            } catch (e: Exception) {
                Log.d("mal", e.toString())
                runOnUiThread {
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    Toast.makeText(this, R.string.some_error, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContextWrapper.wrap24(this)
        setContentView(R.layout.activity_sentence_star)

        setSupportActionBar(findViewById(R.id.toolbar_main))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.favourite)


        findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)

        adapter = SentenceAdapter(this, AppController.getInstance().sentencesList)

        findViewById<RecyclerView>(R.id.list).adapter = adapter

        findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(
        object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Both submit and every keystroke pass the text to the adapter's filter. Returning
                // false lets SearchView carry on with its default handling.
                adapter.filter.filter(query)
                return false

            }

            override fun onQueryTextChange(newText: String?): Boolean {
                adapter.filter.filter(newText)
                return false
            }
        })

        refresh()

        TTSHelper.initialize(this)

        val mAdView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()

        // The listener only calls super, so a failed ad load changes nothing on screen.
        mAdView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
            }
        }
        mAdView.loadAd(adRequest)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's home arrow behaves like the back button, and the item still falls
                // through to super.
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Speech is stopped whenever the screen leaves the foreground, and onResume initializes it
        // again.
        TTSHelper.stop()
    }

    override fun onResume() {
        super.onResume()
        TTSHelper.initialize(this)
    }

}
