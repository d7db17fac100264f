/*
 * Shows one question's image full screen and reports a count back to the caller. onCreate turns
 * the "_question" JSON extra into a Question and takes "_videoCount" when it is present. It then
 * loads the image with Glide from the folder path joined to question.file_path. A back press
 * returns the launch intent with the count added and RESULT_OK. Tapping the image just finishes.
 * If reading the question fails, the activity closes through the back path before it touches any
 * view.
 */
package com.telnevik.activity

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.telnevik.R
import com.telnevik.controller.DataController
import com.telnevik.modle.Question
import com.telnevik.utils.ContextWrapper
import kotlinx.android.synthetic.main.activity_fullscreen.*
import org.json.JSONObject

class FullscreenActivity : AppCompatActivity() {
    /**
     * Count handed back on back press. It is reset to 0 on every onCreate and replaced only when
     * the launching intent carries "_videoCount".
     */
    private var vidCount = 0
    private lateinit var question: Question
    /**
     * Recomputed on every access and joined directly to file_path with no separator added here, so
     * the folder path must already end where file_path begins.
     */
    private val root: String
        get() {
            return DataController.getFolderPath(this)
        }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ContextWrapper.wrap(newBase))
    }

    /**
     * Sends back the same Intent that started this activity, so the caller also gets its original
     * extras, "_question" included, next to the count.
     */
    override fun onBackPressed() {
        intent.putExtra("_videoCount", vidCount)
        // The count is also sent as URI data, so a count of 3 comes back as the Uri "3".
        intent.data = Uri.parse(vidCount.toString())
        Log.d("mal", "intent data " + intent.data)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ContextWrapper.wrap24(this)

        setContentView(R.layout.activity_fullscreen)

        try {
            supportActionBar?.hide()
            vidCount = 0
            if (intent != null && intent.hasExtra("_question")) {
                val json = intent.getStringExtra("_question")
                // A null extra string makes the !! throw, and the catch below handles it the same
                // way as malformed JSON.
                val obj = JSONObject(json!!)
                question = Question(obj)

                if (intent.hasExtra("_videoCount")) {
                    // Because hasExtra was checked, the default 5 is returned only when the stored
                    // value is not an Int.
                    vidCount = intent.getIntExtra("_videoCount", 5)
                }
            } else onBackPressed()

        } catch (e: Exception) {
            Log.d("mal", e.toString())
            onBackPressed()
        }

        // The activity is already finishing when no question could be read
        if (!::question.isInitialized) return

        file.visibility = View.GONE
        file.visibility = View.VISIBLE
        Glide.with(this@FullscreenActivity).load(root + question.file_path).into(file)

        // finish() without setResult, so the caller gets RESULT_CANCELED and no count from this
        // path.
        file.setOnClickListener { finish() }
    }
}
