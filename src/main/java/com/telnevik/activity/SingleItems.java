/*
 * Displays a single post, trying the local database first and the server second. onCreate reads
 * the post_id and title extras, shows the title at once and calls getPost. getPost passes the
 * stored post to showPost; when none is stored it calls getServerPost, which builds a PostEntity
 * from the first element of the server's posts array. showPost replaces the title, adds the
 * picture when the post has one, and chooses between the WebView and the scrolling text. Both
 * asynchronous paths check isDestroyed before they touch any views.
 */
package com.telnevik.activity;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.telnevik.R;
import com.telnevik.app.AppController;
import com.telnevik.controller.DataController;
import com.telnevik.db.AsyncDb;
import com.telnevik.db_entities.PostEntity;
import com.telnevik.utils.ContextWrapper;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one post by its "post_id" extra: from the database, or from the server for a post that
 * only the server has. A subject under files/ is a bundled page shown in the WebView, any other
 * subject is shown as text. A picture post also shows its attachment.
 */
public class SingleItems extends AppCompatActivity {

    /**
     * post_id and titles come from the intent; titles is only an early title, shown until the post
     * loads.
     */
    String post_id, titles;
    TextView title, text;
    ImageView image;
    WebView webView;
    ScrollView scroll;

    public void getPost() {
        AsyncDb.getPost(post_id, new AsyncDb.OnPost<PostEntity>() {
            @Override
            public void onPostExecute(List<PostEntity> list) {

            }

            @Override
            public void onUiThread(List<PostEntity> list) {
                // The database answer can arrive after the screen has closed, and the views are
                // then left alone.
                if (isDestroyed()) return;
                // A null or empty result is the only case that asks the server.
                if (list == null || list.isEmpty()) getServerPost();
                else showPost(list.get(0));
            }
        });
    }

    public void getServerPost() {
        Log.d("mal", "getPost:" + "https://backend.example/MundlichAndroid/api/android_api.php?do=getPost&id=" + post_id);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                "https://backend.example/MundlichAndroid/api/android_api.php?do=getPost&id=" + Uri.encode(post_id), response -> {
            Log.d("mal", "getPost:" + response);
            try {
                // Same guard as in getPost, because the response may arrive after the screen is
                // gone.
                if (isDestroyed()) return;
                JSONArray jsonArray = new JSONObject(response).getJSONArray("posts");
                // Only element 0 is used; an empty posts array shows nothing new, and only the
                // early title stays on screen.
                if (!jsonArray.isNull(0)) showPost(new PostEntity(jsonArray.getJSONObject(0)));
            } catch (JSONException e) {
                Log.d("mal", e.toString());
            }
        }, error -> Log.d("mal", error.toString()));
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, 2, 1.0f));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    public void showPost(PostEntity post) {
        title.setText(post.getTitle());
        // Kinds "2" and "4" with an attachment other than "0" are pictures, as in postsAdapter's rows.
        if ((post.getKind().equals("4") || post.getKind().equals("2")) && !post.getAttatchment().equalsIgnoreCase("0")) {
            image.setVisibility(View.VISIBLE);
            // Glide loads the attachment into the image view asynchronously.
            Glide.with(this).load(Uri.parse(post.getAttatchment()).toString()).into(image);
        }
        String subject = post.getSubject();
        // getSubject turns a files/ subject into a path under the app's folder.
        if (subject.startsWith(DataController.getFolderPath(this) + "/files")) {
            scroll.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(Uri.fromFile(new File(subject)).toString());
        } else {
            webView.setVisibility(View.GONE);
            scroll.setVisibility(View.VISIBLE);
            text.setText(subject);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextWrapper.wrap24(this);
        setContentView(R.layout.activity_single_items);
        post_id = getIntent().getStringExtra("post_id");
        titles = getIntent().getStringExtra("title");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar title is left blank because the title is shown in the title TextView.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back_blue));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#03A9F4"));
        }

        title = findViewById(R.id.title);
        text = findViewById(R.id.text);
        image = findViewById(R.id.image);
        webView = findViewById(R.id.webView);
        scroll = findViewById(R.id.scroll);
        webView.getSettings().setAllowFileAccess(true);

        // A missing title extra leaves the view empty until the post arrives.
        if (titles != null) title.setText(titles);
        getPost();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
