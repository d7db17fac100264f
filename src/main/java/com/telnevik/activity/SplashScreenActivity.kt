/*
 * Splash screen that waits, checks connectivity, and then either moves on to the next screen or
 * shows a no-network alert. onResume sets isActive and calls intro, which runs introImp after 2500
 * ms. introImp sends failures from isNetworkAvailable to noConnection, also passes noConnection to
 * IsInternetActive, and otherwise hides the intro views, with a circular reveal when it can, and
 * calls moveOn. moveOn opens MainActivity if the "is_gdpr" preference is true and Gdpr otherwise.
 * isActive, which onPause clears, decides what both moveOn and noConnection do, and tapping the
 * alert retries introImp at once.
 */
package com.telnevik.activity

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.telnevik.R
import com.telnevik.utils.ContextWrapper
import com.telnevik.utils.IsInternetActive
import com.facebook.common.util.UriUtil
import com.facebook.drawee.view.SimpleDraweeView

import kotlin.system.exitProcess

class SplashScreenActivity : AppCompatActivity() {

    /**
     * Built while the activity is constructed on the main thread, so the delayed intro runs on the
     * main thread and may touch views.
     */
    private val handler = Handler()

    /**
     * Every onResume calls this, so each return to the screen waits another 2500 ms before
     * checking the network; an intro still pending from an earlier return is dropped.
     */
    private fun intro() {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            introImp()
        }, 2500)
    }

    private fun introImp() {
        if (!isNetworkAvailable(this)) {
            noConnection()
        } else {
            // IsInternetActive gets noConnection as its callback, and the reveal below starts as
            // soon as this call returns.
            IsInternetActive({  noConnection() },this)
            // The screen diagonal is used as the start radius, so the circle covers the whole
            // screen from its centre. A 1080×1920 display gives about 2202.
            val radius = Math.hypot(screenWidth.toDouble(), screenHeight.toDouble()).toInt()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A circular reveal needs an attached view. If the view is not attached, the intro
                // views are hidden at once without animation.
                if (findViewById<RelativeLayout>(R.id.intro).isAttachedToWindow) {
                    // Runs from the full radius down to 0 over 1500 ms, so the intro shrinks into
                    // the centre of the screen.
                    val animator = ViewAnimationUtils.createCircularReveal(findViewById<RelativeLayout>(R.id.intro), screenWidth / 2, screenHeight / 2, radius.toFloat(), 0f)
                    animator.duration = 1500
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animator: Animator) {}
                        // The views are hidden only when the animation ends, and moveOn runs right
                        // after that.
                        override fun onAnimationEnd(animator: Animator) {
                            findViewById<SimpleDraweeView>(R.id.alert_img).visibility = View.GONE
                            findViewById<SimpleDraweeView>(R.id.bubble_flag).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.alert_layout).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.intro).visibility = View.GONE
                            moveOn()
                        }

                        override fun onAnimationCancel(animator: Animator) {}

                        override fun onAnimationStart(animator: Animator) {}
                    })
                    animator.start()
                } else {
                    findViewById<LinearLayout>(R.id.alert_layout).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.intro).visibility = View.GONE
                    findViewById<SimpleDraweeView>(R.id.alert_img).visibility = View.GONE
                    findViewById<SimpleDraweeView>(R.id.bubble_flag).visibility = View.GONE
                    moveOn()
                }


            } else {
                findViewById<LinearLayout>(R.id.alert_layout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.intro).visibility = View.GONE
                findViewById<SimpleDraweeView>(R.id.alert_img).visibility = View.GONE
                findViewById<SimpleDraweeView>(R.id.bubble_flag).visibility = View.GONE
                moveOn()
            }
        }
    }

    /**
     * Returns true only when there is an active network and it reports itself connected. With no
     * active network the info is null and the result is false.
     */
    private fun isNetworkAvailable(activity: Activity): Boolean {
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    private fun moveOn() {
        // Does nothing if the activity was paused during the delay or the animation, and the next
        // onResume runs intro again.
        if (isActive) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_gdpr",false)) {
                startActivity(Intent(this@SplashScreenActivity, MainActivity::class.java))
                finish()
            } else {
                startActivity(Intent(this@SplashScreenActivity, Gdpr::class.java))
            }
            finish()
        }
    }

    private fun noConnection() {
        Log.d("mal","noConnection " + isActive)
        // While the screen is visible it becomes a no-network alert whose tap retries. Otherwise a
        // long toast is shown, the task is finished, and the process exits after 1000 ms.
        if (isActive) {
            findViewById<SimpleDraweeView>(R.id.alert_img).setImageURI(UriUtil.getUriForResourceId(R.drawable.sad))
            findViewById<TextView>(R.id.alert_title).text = getString(R.string.nonet)
            findViewById<TextView>(R.id.alert_subtitle).text = getString(R.string.nonetchek)
            findViewById<SimpleDraweeView>(R.id.bubble_flag).visibility = View.GONE
            findViewById<LinearLayout>(R.id.alert_layout).visibility = View.VISIBLE
        } else {
            Toast.makeText(this,  R.string.internet_message,Toast.LENGTH_LONG).show()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAndRemoveTask()
            } else {
                finishAffinity()
            }
            Handler(Looper.getMainLooper()).postDelayed({
                exitProcess(0)
            }, 1000)
        }
    }

    /**
     * Set to the display's pixel size in onCreate, before any intro can run.
     */
    private var screenHeight:Int = 100
    private var screenWidth:Int = 100

    /**
     * True only between onResume and onPause.
     */
    private var isActive: Boolean = false;

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ContextWrapper.wrap(newBase))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        super.onCreate(savedInstanceState)
        ContextWrapper.wrap24(this)
        setContentView(R.layout.activity_splash_screen)

        findViewById<SimpleDraweeView>(R.id.bubble_flag).setImageURI(UriUtil.getUriForResourceId(R.drawable.bubble_flag))

        screenWidth = resources.displayMetrics.widthPixels
        screenHeight = resources.displayMetrics.heightPixels

        // A tap on the alert retries the check straight away, without the 2500 ms delay.
        findViewById<LinearLayout>(R.id.alert_layout).setOnClickListener { introImp() }
    }

    override fun onPause() {
        super.onPause()
        isActive =  false;
    }

    override fun onResume() {
        super.onResume()
        Log.d("mal", "splash resume")
        isActive =  true;
        intro();
    }
}
