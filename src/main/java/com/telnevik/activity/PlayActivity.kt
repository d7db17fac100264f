package com.telnevik.activity

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnevik.R
import com.telnevik.adapters.QuestionsAdapter2
import com.telnevik.app.AppController
import com.telnevik.db.AsyncDbGermans
import com.telnevik.modle.questions2
import com.telnevik.utils.ContextWrapper

/**
 * A category's test. QuestionsAdapter2 shows one question at a time, removes it on next, and
 * ends with the results dialog.
 */
class PlayActivity : AppCompatActivity() {

    private val list = ArrayList<questions2>()
    private var catId = 0
    private var catName: String? = null
    private var nextCatId: String? = null

    /**
     * QuestionsAdapter2 starts this screen again with cat_id alone (retry, next test). The name and
     * the next test then come from the category's level by GermanCatAdapter's rule: the following
     * category, or "end" after the last one or before one whose includes is 0.
     */
    private fun findCategory() {
        try {
            val db = AppController.getInstance().database
            var levelId: String? = null
            db.query("SELECT level_id FROM GermanCat WHERE id = ? LIMIT 1", arrayOf<Any>(catId)).use {
                if (it.moveToFirst()) levelId = it.getString(0)
            }
            val cats = db.germanCatDao().getCat(levelId ?: return)
            val i = cats.indexOfFirst { it.id == catId }
            if (i < 0) return
            if (catName == null) catName = cats[i].name
            nextCatId = if (i + 1 >= cats.size || cats[i + 1].includes?.replace(Regex("[^0-9]"), "") == "0")
                "end"
            else
                cats[i + 1].id.toString()
        } catch (e: Exception) {
            Log.d("mal", e.toString())
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContextWrapper.wrap24(this)
        setContentView(R.layout.activity_play)

        catId = intent.getIntExtra("cat_id", 0)
        catName = intent.getStringExtra("cat_name")
        nextCatId = intent.getStringExtra("next_cat_id")

        setSupportActionBar(findViewById(R.id.toolbar_main))
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = catName

        val rv = findViewById<RecyclerView>(R.id.list)
        // Each question fills the screen and the adapter moves on by removing the answered one,
        // so the list is not scrolled by hand.
        rv.layoutManager = object : LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            override fun canScrollHorizontally() = false
        }

        AsyncDbGermans.getQuestions2(catId) { datas ->
            if (nextCatId == null) findCategory()
            runOnUiThread {
                supportActionBar?.title = catName
                list.clear()
                list.addAll(datas)
                rv.adapter = QuestionsAdapter2(this, list, catId, nextCatId ?: "end", list.size)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home)
            onBackPressed()

        return super.onOptionsItemSelected(item)
    }
}
