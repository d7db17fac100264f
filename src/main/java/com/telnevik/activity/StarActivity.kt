/*
 * Lists the questions the user has starred, using the value stored under "user_star_answers", in a
 * searchable list. refresh asks AsyncDbQuestions.stared for the matching entities and, in
 * onUiThread, adds them to arr, the list the adapter wraps. It then makes arr AppController's
 * shared array and keeps the previous array in tempArr. A tap opens QuestionActivity with the
 * question's index in that shared array, and onDestroy puts the saved array back.
 */
package com.telnevik.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnevik.R
import com.telnevik.adapters.QuestionsAdapter
import com.telnevik.app.AppController
import com.telnevik.db.AsyncDbQuestions
import com.telnevik.db_entities.QuestionEntity
import com.telnevik.modle.Question
import com.telnevik.utils.ContextWrapper
import com.telnevik.utils.SharedPreferenceHelper
import com.telnevik.utils.TTSHelper

import org.json.JSONObject

class StarActivity : AppCompatActivity() {

  lateinit var adapter: QuestionsAdapter
private var tempArr: List<Question>? = null

  private val arr = arrayListOf<Question>()

  private fun refresh() {
    // Cleared before each query so that a second refresh does not duplicate rows.
    arr.clear()
    findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE

    AsyncDbQuestions.stared(SharedPreferenceHelper.get(this, "user_star_answers"), object : AsyncDbQuestions.OnPost {
      override fun onPostExecute(list: List<QuestionEntity>?) {
      }

      override fun onUiThread(list: List<QuestionEntity>?) {
            try {
              // A null list throws here. The error is only logged, arr stays empty, and the
              // spinner is still hidden.
              arr.addAll(list!!)

            } catch (e: Exception) {
              Log.d("mal", e.toString())
            }
        adapter.notifyDataSetChanged()
        findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
        // Swapping arr in makes indices taken from the shared array match this list, while tempArr
        // keeps the old array for onDestroy.
        tempArr = AppController.getInstance().array
        AppController.getInstance().array = arr
      }
    })
  }

  override fun attachBaseContext(newBase: Context?) {
    super.attachBaseContext(ContextWrapper.wrap(newBase))
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ContextWrapper.wrap24(this)
    setContentView(R.layout.activity_star)

    setSupportActionBar(findViewById(R.id.toolbar_main))
    supportActionBar?.setHomeButtonEnabled(true)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.title = getString(R.string.favourite)

    findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(this)

    adapter = QuestionsAdapter(this,  arr , object : QuestionsAdapter.OnQuestionClick {
      override fun onQuestionClick(data: String) {
        val intent = Intent(this@StarActivity, QuestionActivity::class.java)
        // The index comes from indexOf with a Question built from the tapped item's JSON, so it
        // depends on Question equality, and it is -1 if no equal item is found.
        intent.putExtra("_index" , AppController.getInstance().array.indexOf(Question(JSONObject(data))))
        startActivity(intent)
      }
    })

    findViewById<RecyclerView>(R.id.list).adapter = adapter

    findViewById<SearchView>(R.id.search_view).setOnQueryTextListener(
    object : SearchView.OnQueryTextListener {
      override fun onQueryTextSubmit(query: String?): Boolean {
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
  }

  override fun onDestroy() {
    super.onDestroy()
    // The old array is restored only if refresh reached onUiThread and saved a non-null one.
    if (tempArr != null) AppController.getInstance().array = tempArr as ArrayList<Question>
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> {
        onBackPressed()
      }
    }
    return super.onOptionsItemSelected(item)
  }

}
