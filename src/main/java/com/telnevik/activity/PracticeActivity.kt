/*
 * Lists practice questions from the local database and lets the user filter, sort and search them.
 * reloadQuestions asks AsyncDbQuestions for rows matching the current FilterHelper and loadAll
 * flag. Its UI-thread callback refills AppController's shared array in place; QuestionsAdapter was
 * built on that same array. Two folder buttons switch between all questions and those of the
 * chosen state, and a state dialog opens first when no state is set. The FilterHelper is only
 * created 500 ms after onCreate, so any reload before then passes a null filter.
 */
package com.telnevik.activity

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnevik.R
import com.telnevik.adapters.QuestionsAdapter
import com.telnevik.app.AppController
import com.telnevik.controller.DataController
import com.telnevik.db.AsyncDbQuestions
import com.telnevik.db_entities.QuestionEntity
import com.telnevik.utils.ContextWrapper
import com.telnevik.utils.FilterHelper
import com.telnevik.utils.SharedPreferenceHelper
import kotlinx.android.synthetic.main.activity_practice.*
import java.util.Locale

class PracticeActivity : AppCompatActivity() {
    /**
     * Wraps AppController's array itself, so reloads must change that list in place rather than
     * assign a new one.
     */
    private lateinit var adapter: QuestionsAdapter
    /**
     * Null until the delayed construction in onCreate runs.
     */
    private var filter: FilterHelper? = null
    /**
     * True loads all questions, false loads only the selected state's. It is passed to the
     * database layer as the string "true" or "false".
     */
    private var loadAll = true

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ContextWrapper.wrap(newBase))
    }

    private fun reloadQuestions() {
        if (progress != null)
            progress.visibility = View.VISIBLE
        AsyncDbQuestions.getPractice(filter, loadAll.toString(), object : AsyncDbQuestions.OnPost {
            override fun onPostExecute(list: List<QuestionEntity>) {
            }

            override fun onUiThread(list: List<QuestionEntity>) {
                // Clearing and refilling the existing list keeps the adapter's reference valid,
                // and notifyDataSetChanged then redraws the rows.
                AppController.getInstance().array.clear()
                AppController.getInstance().array.addAll(list)
                adapter.notifyDataSetChanged()
                if (progress != null)
                    progress.visibility = View.GONE

                try {
                    // With 42 loaded rows, for example, this shows "42 " followed by the questions
                    // string.
                    question_count.text = String.format(Locale.GERMANY, "%d %s", AppController
                            .getInstance().array.size, getString(R.string.questions))
                } catch (ignored: Exception) {
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContextWrapper.wrap24(this)
        setContentView(R.layout.activity_practice)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_main)
        setSupportActionBar(toolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.title_practice)

        // The spinners get their entries now, so they are filled before FilterHelper receives them
        // 500 ms later.
        typeSpinner.adapter = ArrayAdapter(this, R.layout.spinner, resources.getStringArray(R.array.types))
        answerSpinner.adapter = ArrayAdapter(this, R.layout.spinner, resources.getStringArray(R.array.answers))
        Handler(Looper.getMainLooper()).postDelayed({
            // The lambda given to FilterHelper reloads the list and hides the sort row each time
            // it runs.
            filter = FilterHelper(this, findViewById(R.id.filterView),
                    findViewById(R.id.typeSpinner), findViewById(R.id.answerSpinner),
                    findViewById(R.id.horizontalScroll)) { reloadQuestions();sort_row.visibility = View.GONE }
        }, 500)

        list.layoutManager = LinearLayoutManager(this)
        adapter = QuestionsAdapter(this, AppController.getInstance().array, null)
        list?.adapter = adapter

        // Loads on start only when none of the three SHOW_ preferences equals "true", ignoring
        // case. If, say, SHOW_WRONG is "TRUE", no initial load happens here.
        if (!SharedPreferenceHelper.get(this, "SHOW_RIGHT").equals("true", true)
                && !SharedPreferenceHelper.get(this, "SHOW_WRONG").equals("true", true)
                && !SharedPreferenceHelper.get(this, "SHOW_NOT_ANSWERED").equals("true", true)) {
            reloadQuestions()
        }

        try {
            // This fixed count stays until reloadQuestions' callback writes the loaded array size.
            question_count.text = String.format(Locale.GERMANY, "%d %s", 310, getString(R.string.questions))
        } catch (e: Exception) {
            Log.d("mal", e.toString())
        }

        close.setOnClickListener { sort_row.visibility = View.GONE }

        // Every change of text goes straight to the adapter's filter. Returning false leaves the
        // SearchView's default handling in place.
        search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                search(newText)
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })

        // Switches to all questions and reloads at once, with no dialog.
        all_folder.setOnClickListener {
            loadAll = true
            reloadQuestions()
        }

        state_folder.setOnClickListener {
            // A stateID of 0 opens the state dialog, whose callback updates the label and loads the
            // chosen state's questions.
            if (DataController.getStateID() == 0) {
                DataController.showStateDialog(this) { loadAll = false; refreshState(true) }
            } else {
                // A state is already chosen, so its questions load directly.
                loadAll = false
                reloadQuestions()
            }
        }

        // Only updates the state label, with no reload.
        refreshState(false)

        // Fires once per setting: after the delayed click the preference is set back to "false".
        if (SharedPreferenceHelper.get(this, "SHOW_STATE_QUESTIONS") == "true") {
            Handler(Looper.getMainLooper()).postDelayed({
                state_folder.performClick()
                SharedPreferenceHelper.save(this, "SHOW_STATE_QUESTIONS", "false")
            }, 300)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.practice, menu)

        var drawable = menu?.getItem(0)?.icon
        if (drawable != null) {
            // mutate() gives this menu its own drawable copy, so the white tint does not spread to
            // other users of the same icon resource.
            drawable.mutate()
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        }

        drawable = menu?.getItem(1)?.icon
        if (drawable != null) {
            drawable.mutate()
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        // Mode 0 toggles the sort row open or closed.
        if (item.itemId == R.id.sort)
            sort(0)

        if (item.itemId == R.id.search)
            search()

        return super.onOptionsItemSelected(item)
    }

    /**
     * If the folder_state view is not found yet, this retries once after 400 ms. If the view is
     * still missing then, neither the label nor the reload happens.
     */
    private fun refreshState(reload: Boolean) {
        if (findViewById<TextView>(R.id.folder_state) != null) {
            if (DataController.getState() != null) {
                folder_state.text = DataController.getState()
            }

            if (reload) reloadQuestions()
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                if (findViewById<TextView>(R.id.folder_state) != null) {
                    if (DataController.getState() != null) {
                        folder_state.text = DataController.getState()
                    }

                    if (reload) reloadQuestions()
                }
            }, 400)
        }
    }

    /**
     * Mode 1 opens the type spinner and mode 2 the answer spinner, and both show the sort row. Any
     * other value toggles the row; this class calls it only with 0.
     */
    private fun sort(mode: Int) {
        if (mode == 1) {
            typeSpinner.performClick()
            sort_row.visibility = View.VISIBLE
        } else if (mode == 2) {
            answerSpinner.performClick()
            sort_row.visibility = View.VISIBLE
        } else {
            if (sort_row.visibility == View.GONE) {
                sort_row.visibility = View.VISIBLE
            } else
                sort_row.visibility = View.GONE
        }
    }

    /**
     * search
     *
     * @param value
     * value to search
     */
    fun search(value: String?) {
        Log.d("mal", "search $value")
        adapter.filter.filter(value)
    }

    fun search() {
        // Only shows or hides the search row; hiding it does not clear the query or the filter
        // already applied.
        if (search_row.visibility == View.VISIBLE) {
            search_row.visibility = View.GONE
        } else {
            search_row.visibility = View.VISIBLE
        }
    }
}
