/*
 * Shows the words or sentences saved in one box, fetches them from a remote API and lets the user
 * add, edit and search them. Box name, box id and the words-or-sentences mode come from the
 * launching Intent, and the user id comes from default shared preferences. onCreate builds the
 * views and two adapters, then getList loads the box. The add and edit dialogs call addText and
 * editText, and each of these calls getList again after a "done" reply. Search filters wordsList
 * into searchList and swaps the RecyclerView between the two adapters.
 */
package com.telnevik.activity;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.telnevik.R;
import com.telnevik.adapters.wordsAdapter;
import com.telnevik.app.AppController;
import com.telnevik.modle.words;
import com.telnevik.utils.ContextWrapper;
import com.telnevik.utils.TTSHelper;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordsActivity extends AppCompatActivity{

    /**
     * Filled once in onCreate: the first three from Intent extras "what", "name" and "box_id", and
     * user_id from preferences with "0" as the fallback.
     */
    String what,box_name,box_id,user_id;
    RelativeLayout main_container;
    RecyclerView rv;
    LinearLayout alert_layout;
    SimpleDraweeView alert_img;
    TextView alert_title;
    TextView alert_subtitle;
    /**
     * Set to true only when the "what" extra equals "words". It picks the dialog titles, the input
     * hint and the "what" value sent to the API.
     */
    boolean is_words;
    EditText text_et,mean_et;
    Button save,cancel;
    SearchView searchView;
    /**
     * Holds the full list from the last getList and backs adapter. searchList holds the same words
     * objects, filtered, and backs searchAdapter.
     */
    List<words> wordsList = new ArrayList<>();
    wordsAdapter adapter,searchAdapter;
    List<words> searchList = new ArrayList<>();

    /**
     * Each call builds a new dialog and points the shared field references at its views. Save
     * sends a request only when both fields are non-empty, but it closes the dialog either way.
     */
    public void add(){
        if(!isDestroyed()){
            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(is_words?R.string.addword:R.string.addsentence).titleColorRes(R.color.colorPrimary)
                    .customView(R.layout.add_text_dialog,false)
                    .cancelable(true).build();
            View view = dialog.getCustomView();
            if(view!=null){
                text_et= view.findViewById(R.id.text_et);
                mean_et= view.findViewById(R.id.mean_et);
                save= view.findViewById(R.id.save);
                cancel= view.findViewById(R.id.cancel);
                if(is_words){
                    text_et.setHint(R.string.textw);
                }
                save.setOnClickListener((View v) -> {
                    final String text = text_et.getText().toString();
                    final String mean = mean_et.getText().toString();
                    if(!text.isEmpty() && !mean.isEmpty()){
                        addText(text,mean);
                    }
                    dialog.dismiss();
                });
                cancel.setOnClickListener((View v) -> {
                    dialog.dismiss();
                });
                dialog.show();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resources and strings come
        // through ContextWrapper.wrap.
        super.attachBaseContext(ContextWrapper.wrap(newBase));
    }

    /**
     * Same dialog layout as add(), pre-filled with the item's current values. The id captured here
     * is what editText sends, so the edited row is chosen by the caller, not by the fields.
     */
    public void edit(final String id ,final String text, final String mean){
        if(!isDestroyed()){
            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(is_words?R.string.editword:R.string.editsentence).titleColorRes(R.color.colorPrimary)
                    .customView(R.layout.add_text_dialog,false)
                    .cancelable(true).build();
            View view = dialog.getCustomView();
            if(view!=null){
                text_et= view.findViewById(R.id.text_et);
                mean_et= view.findViewById(R.id.mean_et);
                save= view.findViewById(R.id.save);
                cancel= view.findViewById(R.id.cancel);
                if(is_words){
                    text_et.setHint(R.string.textw);
                }
                // Filled only after the hint is set, so an existing value replaces the hint on
                // screen.
                text_et.setText(text);
                mean_et.setText(mean);
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String text = text_et.getText().toString();
                        final String mean = mean_et.getText().toString();
                        editText(id,text,mean);
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }
    /**
     * Encodes text and mean as UTF-8 form values so spaces, '&' or '=' can't split the query; for
     * example "guten Tag" becomes "guten+Tag". The id and the mode are added unencoded. If
     * encoding throws, the raw strings are used, though UTF-8 is always supported by Java.
     */
    public void editText(String id,String text, String mean){
        try {
            mean= URLEncoder.encode(mean,"utf-8");
            text= URLEncoder.encode(text,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String suf = "editText" +
                "&what="+(is_words?"word":"sentence")+
                "&text=" + text+
                "&mean="+mean+
                "&id="+id;
        Log.d("mal", "editText:"+"https://app.example/MundlichAndroid/api/api.php?do=" + suf);
        StringRequest r = new StringRequest(Request.Method.GET, "https://app.example/MundlichAndroid/api/api.php?do=" + suf,
                response -> {
                    // Only the exact body "done" counts as success, and only then is the whole
                    // list reloaded from the server.
                    if(response.equals("done")){
                        getList();
                        Toast.makeText(WordsActivity.this, R.string.done, Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(WordsActivity.this, R.string.some_error, Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            Toast.makeText(WordsActivity.this, R.string.some_error, Toast.LENGTH_SHORT).show();
        }
        );
        // Timeout value 0, at most two retries and a backoff multiplier of 1.0. The same policy is
        // used for all three requests in this activity.
        r.setRetryPolicy(new DefaultRetryPolicy(0, 2, 1.0f));
        AppController.getInstance().addToRequestQueue(r);
    }
    /**
     * Like editText but for a new item, so it sends user_id and box_id and no id. On failure it
     * shows the server's own reply as the toast text, not a fixed message.
     */
    public void addText(String text, String mean){
        try {
            mean= URLEncoder.encode(mean,"utf-8");
            text= URLEncoder.encode(text,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String suf = "addText" +
                "&what="+(is_words?"word":"sentence")+
                "&user_id=" + user_id+
                "&text=" + text+
                "&mean="+mean+
                "&box_id="+box_id;
        Log.d("mal", "addText:"+"https://app.example/MundlichAndroid/api/api.php?do=" + suf);
        StringRequest r = new StringRequest(Request.Method.GET, "https://app.example/MundlichAndroid/api/api.php?do=" + suf,
                response -> {
                    Log.d("mal", "addText:"+response);
                    if(response.equals("done")){
                        getList();
                        Toast.makeText(WordsActivity.this, R.string.done, Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(WordsActivity.this,response, Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            Toast.makeText(WordsActivity.this, R.string.some_error, Toast.LENGTH_SHORT).show();
        }
        );
        r.setRetryPolicy(new DefaultRetryPolicy(0, 2, 1.0f));
        AppController.getInstance().addToRequestQueue(r);
    }
    /**
     * Clears the list and refreshes the adapter first, so the old items vanish while the request
     * runs. It needs adapter and the alert views to exist already, which onCreate sets up before
     * calling it.
     */
    public void getList(){
        wordsList.clear();
        adapter.notifyDataSetChanged();
        Log.d("mal", "getList:"+"https://app.example/MundlichAndroid/api/api.php?do="+ "getText"+
                "&what=" + (is_words?"words":"sentences")+
                "&user_id="+user_id+
                "&box_id="+ box_id);
        StringRequest r = new StringRequest(Request.Method.GET, "https://app.example/MundlichAndroid/api/api.php?do="+ "getText"+
                "&what=" + (!is_words?"sentences":"words")+
                "&user_id="+user_id+
                "&box_id="+ box_id,
                response -> {
                    try {
                        Log.d("mal", "getList:"+response);
                        // Hides the empty-state view before parsing, so a reload after adding the
                        // first item removes the "nothing saved" message.
                        alert_layout.setVisibility(View.GONE);
                        alert_img.setVisibility(View.GONE);
                        final JSONObject object = new JSONObject(response);
                        final JSONArray jsonArray = object.getJSONArray("text");
                        // org.json's isNull returns true for an index past the end, so an empty
                        // "text" array takes the else branch and shows the empty state. An array
                        // whose first element is JSON null does too.
                        if(!jsonArray.isNull(0)){
                            for(int i=0;i<jsonArray.length();i++){
                                final JSONObject item = jsonArray.getJSONObject(i);
                                words w = new words();
                                w.setId(item.getString("id"));
                                w.setText(item.getString("text"));
                                w.setMean(item.getString("mean"));
                                wordsList.add(w);
                                // Refreshes the adapter after each added item, so an array of n
                                // items gives n refreshes.
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            alert_img.setImageURI(UriUtil.getUriForResourceId(R.drawable.sad));
                            alert_title.setText(getString(R.string.no_save));
                            alert_subtitle.setText(getString(R.string.no_save_yet));
                            alert_layout.setVisibility(View.VISIBLE);
                            alert_img.setVisibility(View.VISIBLE);
                        }
                    }catch (JSONException e){
                        Toast.makeText(WordsActivity.this, R.string.some_error, Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            Toast.makeText(WordsActivity.this, R.string.some_error, Toast.LENGTH_SHORT).show();
        }
        );
        r.setRetryPolicy(new DefaultRetryPolicy(0, 2, 1.0f));
        AppController.getInstance().addToRequestQueue(r);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextWrapper.wrap24(this);
        setContentView(R.layout.activity_words);
        box_name = getIntent().getStringExtra("name");
        box_id = getIntent().getStringExtra("box_id");
        what = getIntent().getStringExtra("what");
        // "0" is used when no user id has been stored.
        user_id = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("user_id", "0");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this,R.drawable.ic_back_blue));
        // Finds the first TextView child of the toolbar, which holds the title, and names it
        // "name" so a shared-element transition with that name can target it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Give the toolbar title a transition name for shared element animations
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                final View v = toolbar.getChildAt(i);
                if(v instanceof TextView) {
                    ((TextView) v).setTransitionName("name");
                    break;
                }
            }
        }
        // The "what" extra must be present here, since equals is called on it directly.
        if(what.equals("words")){
            is_words=true;
        }
        getSupportActionBar().setTitle(box_name);
        rv = findViewById(R.id.rv);
        alert_layout = findViewById(R.id.alert_layout);
        alert_img = findViewById(R.id.alert_img);
        alert_title = findViewById(R.id.alert_title);
        alert_subtitle = findViewById(R.id.alert_subtitle);
        main_container = findViewById(R.id.main_container);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#03A9F4"));
        }
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        // Both adapters take the same "what" mode. Only adapter is attached now, and searchAdapter
        // is attached only while a search query is non-empty.
        adapter = new wordsAdapter(getActivity(),wordsList,what);
        rv.setAdapter(adapter);
        searchAdapter = new wordsAdapter(getActivity(),searchList,what);
        // Called last so that the adapter, RecyclerView and alert views it touches are all set.
        getList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.words_menu, menu);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setIconifiedByDefault(false);
        }
        final MenuItem menuSearch = menu.findItem(R.id.search);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // This second lookup stores the SearchView in the field, which onQueryTextSubmit uses,
            // and attaches the filter listener.
            searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(false);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String s) {
                    // Switches to the search adapter on the first change of a query, so the list
                    // shows matches instead of the full set.
                    if(rv.getAdapter()!=searchAdapter){
                        rv.setAdapter(searchAdapter);
                    }
                    // Rebuilds searchList by a case-insensitive substring match on each item's
                    // text only, not its mean. For example, "ha" matches "Haus" and "haben" but
                    // not "Tisch".
                    if(!s.isEmpty()){
                        searchList.clear();
                        searchAdapter.notifyDataSetChanged();
                        for (words w: wordsList) {
                            if(w.getText().toLowerCase().contains(s.toLowerCase())){
                                searchList.add(w);
                                searchAdapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        // An empty query clears the matches and puts the full-list adapter back.
                        searchList.clear();
                        searchAdapter.notifyDataSetChanged();
                        rv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    // Returning false leaves the default handling of the query event in place.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Submitting collapses the search view. The filtered list stays shown until
                    // the query text changes again.
                    MenuItemCompat.collapseActionView(menuSearch);
                    searchView.onActionViewCollapsed();
                    return false;
                }
            });
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The add menu item opens the add dialog; any other item returns false and falls through
        // to default handling.
        if (id == R.id.add) {
            add();
            return true;
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops speech when the activity goes to the background. onResume initializes TTSHelper
        // again, so each pause is paired with a new initialize.
        TTSHelper.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TTSHelper.initialize(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns this activity, and serves as the context for dialogs, preferences, adapters and the
     * search service.
     */
    protected AppCompatActivity getActivity(){
        return this;
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Toolbar up navigation behaves like the back button and finishes this screen.
        onBackPressed();
        return true;
    }


}
