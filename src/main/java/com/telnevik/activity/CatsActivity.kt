package com.telnevik.activity

import android.content.Context
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnevik.R
import com.telnevik.adapters.GermanCatAdapter
import com.telnevik.db.AsyncDbGermans
import com.telnevik.modle.GermanCat
import com.telnevik.utils.ContextWrapper
import com.telnevik.utils.GridSpacingItemDecoration

/**
 * A German-words level's categories in two columns. Tab 1 opens learning screens, tab 2 the tests
 * that unlock in order (GermanCatAdapter decides both).
 */
class CatsActivity : AppCompatActivity() {

    lateinit var adapter: GermanCatAdapter

    private val list = ArrayList<GermanCat>()

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContextWrapper.wrap24(this)
        setContentView(R.layout.activity_cats)

        // level_id is text: a level's id, or "#TERM" for the terms library.
        val levelId = intent.getStringExtra("level_id") ?: ""
        val tab = intent.getIntExtra("tab", 1)

        setSupportActionBar(findViewById(R.id.toolbar_main))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = intent.getStringExtra("level_name")

        val rv = findViewById<RecyclerView>(R.id.list)
        rv.layoutManager = GridLayoutManager(this, 2)
        rv.addItemDecoration(GridSpacingItemDecoration((10 * resources.displayMetrics.density).toInt()))
        adapter = GermanCatAdapter(this, list, tab)
        rv.adapter = adapter

        // "#TERM" answers at once on this thread, a level from the database on the disk thread.
        AsyncDbGermans.getGermanCat(levelId) { datas ->
            runOnUiThread {
                list.clear()
                list.addAll(datas)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A passed test unlocks the next category; binding again shows it open.
        adapter.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            onBackPressed()

        return super.onOptionsItemSelected(item)
    }
}
