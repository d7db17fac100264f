/*
 * A full-screen web page for looking words up, with a close button, a banner ad and a toast at the
 * top prompting a search. submit turns on JavaScript, zoom and overview mode, keeps link
 * navigation inside the view, and ties the progress bar to page loads.
 */
package com.telnevik.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat

import com.telnevik.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class TranslateActivity: AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    private fun submit() {
        findViewById<ProgressBar>(R.id.search_progress).visibility = View.VISIBLE

        val webSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        webSettings.builtInZoomControls = true
        webSettings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                findViewById<ProgressBar>(R.id.search_progress).visibility = View.INVISIBLE
            }

            // A tapped link is loaded in this same WebView and the spinner is shown again.
            // onPageFinished hides it once loading ends.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                findViewById<ProgressBar>(R.id.search_progress).visibility = View.VISIBLE
                return false
            }
        }

        findViewById<WebView>(R.id.webView).loadUrl("https://de.m.wiktionary.org/wiki")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_translate)

        findViewById<AppCompatImageButton>(R.id.close).setOnClickListener { onBackPressed() }

        val mAdView =  findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        submit()

        val toast = Toast.makeText(this,R.string.translate_search, Toast.LENGTH_LONG)
        // Places the toast at the top of the screen, offset 16 px from the side and 16 px down.
        toast.setGravity(Gravity.TOP, 16, 16)
        // toast.view can be null, so the primary background colour is applied only when a view
        // exists.
        val view = toast.view

        view?.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))

        toast.show()
    }
}
