/*
 * Lists the user's boxes of one kind from the server and lets the user add one. onCreate reads the
 * kind from the "what" extra and the user id from the default preferences, then wires boxsAdapter
 * to boxsList. onResume calls getBoxs, which empties that list and fills it again from the
 * server's getBoxs answer. add opens a dialog whose save button hands a non-empty name to addBox.
 * A "done" answer to addBox triggers getBoxs again, so the new box appears in the list.
 */
package com.telnevik.activity;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.telnevik.R;
import com.telnevik.adapters.boxsAdapter;
import com.telnevik.app.AppController;
import com.telnevik.modle.boxs;
import com.telnevik.utils.ContextWrapper;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's boxes of one kind ("what": "words" or "sentences"). boxsAdapter opens a box in
 * WordsActivity and deletes it.
 */
public class BoxsActivity extends AppCompatActivity {

    /**
     * what is the kind sent with each request and handed to the adapter; user_id identifies the
     * user to the server.
     */
    String what, user_id;
    RecyclerView rv;
    LinearLayout alert_layout;
    SimpleDraweeView alert_img;
    TextView alert_title, alert_subtitle;
    Button add;
    /**
     * Filled only by getBoxs; the same list is given to boxsAdapter in onCreate, and each change
     * to it is followed by notifyDataSetChanged.
     */
    List<boxs> boxsList = new ArrayList<>();
    boxsAdapter adapter;

    public void add() {
        // The dialog is built against this activity, so nothing is shown once the activity has
        // been destroyed.
        if (!isDestroyed()) {
            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.add_box).titleColorRes(R.color.colorPrimary)
                    .customView(R.layout.add_box_dialog, false)
                    .cancelable(true).build();
            View view = dialog.getCustomView();
            // Without the custom layout there are no buttons to wire, and the dialog is not shown
            // at all.
            if (view != null) {
                EditText name_et = view.findViewById(R.id.name_et);
                view.findViewById(R.id.save).setOnClickListener(v -> {
                    String name = name_et.getText().toString();
                    // An empty name sends no request, but the dialog still closes, just as with
                    // cancel.
                    if (!name.isEmpty()) {
                        addBox(name);
                    }
                    dialog.dismiss();
                });
                view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
                dialog.show();
            }
        }
    }

    public void addBox(String name) {
        // Every parameter is URL-encoded, so a name such as "A&B" reaches the server as "A%26B",
        // one value, instead of splitting into an extra parameter.
        String url = "https://app.example/MundlichAndroid/api/api.php?do=addBox" +
                "&what=" + Uri.encode(what) +
                "&user_id=" + Uri.encode(user_id) +
                "&name=" + Uri.encode(name);
        Log.d("mal", "addBox:" + url);
        StringRequest r = new StringRequest(Request.Method.GET, url,
                response -> {
                    Log.d("mal", "addBox:" + response);
                    // Only the exact body "done" counts as success; any other text, even "done"
                    // with a trailing newline, shows the error toast.
                    if (response.equals("done")) {
                        getBoxs();
                        Toast.makeText(BoxsActivity.this, R.string.done, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BoxsActivity.this, R.string.some_error, Toast.LENGTH_SHORT).show();
                    }
                }, error -> Toast.makeText(BoxsActivity.this, R.string.some_error, Toast.LENGTH_SHORT).show());
        // Zero initial timeout, at most two retries, and a backoff multiplier of 1 so the timeout
        // does not grow between attempts; getBoxs uses the same policy.
        r.setRetryPolicy(new DefaultRetryPolicy(0, 2, 1.0f));
        AppController.getInstance().addToRequestQueue(r);
    }

    public void getBoxs() {
        // The old rows are removed before the request goes out, so the list is empty while loading
        // and stays empty if the request fails.
        boxsList.clear();
        adapter.notifyDataSetChanged();
        String url = "https://app.example/MundlichAndroid/api/api.php?do=getBoxs" +
                "&what=" + Uri.encode(what) +
                "&user_id=" + Uri.encode(user_id);
        Log.d("mal", "getBoxs:" + url);
        StringRequest r = new StringRequest(Request.Method.GET, url,
                response -> {
                    try {
                        Log.d("mal", "getBoxs:" + response);
                        // The empty-state views are hidden first and shown again only by the else
                        // branch below.
                        alert_layout.setVisibility(View.GONE);
                        alert_img.setVisibility(View.GONE);
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("boxs");
                        // isNull(0) is true both for an empty array and for a null first element,
                        // so an answer of "boxs": [] shows the empty-state message.
                        if (!jsonArray.isNull(0)) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                boxs b = new boxs();
                                // All three fields are read as strings; a missing key throws
                                // JSONException, and parsing stops at that item.
                                b.setId(item.getString("id"));
                                b.setName(item.getString("name"));
                                b.setNum(item.getString("num"));
                                boxsList.add(b);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            alert_img.setImageURI(UriUtil.getUriForResourceId(R.drawable.sad));
                            alert_title.setText(getString(R.string.no_boxs));
                            alert_subtitle.setText(getString(R.string.no_boxs_yet));
                            alert_layout.setVisibility(View.VISIBLE);
                            alert_img.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        // A malformed answer is only logged, and no message is shown to the user.
                        Log.d("mal", e.toString());
                    }
                }, error -> Log.d("mal", error.toString()));
        r.setRetryPolicy(new DefaultRetryPolicy(0, 2, 1.0f));
        AppController.getInstance().addToRequestQueue(r);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextWrapper.wrap24(this);
        setContentView(R.layout.activity_boxs);
        what = getIntent().getStringExtra("what");
        // Gdpr stores here the id that the server returned from addUser; until then the fallback
        // "0" is sent.
        user_id = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("user_id", "0");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back_blue));
        // Any kind other than "words", including a missing extra, gets the sentences title.
        getSupportActionBar().setTitle("words".equals(what) ? R.string.words_boxs : R.string.sentences_boxs);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#03A9F4"));
        }

        rv = findViewById(R.id.rv);
        alert_layout = findViewById(R.id.alert_layout);
        alert_img = findViewById(R.id.alert_img);
        alert_title = findViewById(R.id.alert_title);
        alert_subtitle = findViewById(R.id.alert_subtitle);
        add = findViewById(R.id.add);

        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before onResume, because getBoxs calls notifyDataSetChanged on
        // it; onCreate always runs first, so this order holds.
        adapter = new boxsAdapter(getActivity(), boxsList, what);
        rv.setAdapter(adapter);
        add.setOnClickListener(v -> add());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from WordsActivity shows the boxes' new counts.
        getBoxs();
    }

    protected AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back key and returns to the previous screen.
        onBackPressed();
        return true;
    }
}
