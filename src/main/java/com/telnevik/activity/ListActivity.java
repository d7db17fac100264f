/*
 * Shows one level's categories in a single RecyclerView, then the posts of a chosen category, with
 * a title filter over the posts already loaded. onCreate reads the level_id, title and color
 * extras, builds three adapters over three lists and starts in category mode with getCats(false).
 * setCat, given a category, collapses the header and calls getPosts, which fills postsList from
 * the database and from a Volley request. Both callbacks are checked against is_posts and
 * posts_load so that stale answers are dropped. Back presses unwind the state in order: search,
 * then posts, then categories, then leaving the activity.
 */
package com.telnevik.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.telnevik.R;
import com.telnevik.adapters.catsAdapter;
import com.telnevik.adapters.postsAdapter;
import com.telnevik.app.AppController;
import com.telnevik.db.AsyncDb;
import com.telnevik.db_entities.CatEntity;
import com.telnevik.db_entities.PostEntity;
import com.telnevik.modle.cats;
import com.telnevik.modle.posts;
import com.telnevik.utils.ContextWrapper;
import com.telnevik.utils.WorteraufdeutschUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * catsList backs catsAdapter and is queried only while empty, so it is filled once per
     * activity. postsList backs postsAdapter and is shared by the database callback and the
     * network callback of getPosts.
     */
    List<cats> catsList = new ArrayList<>();
    List<posts> postsList = new ArrayList<>();

    /**
     * Multiplies each RGB channel by factor, rounds, caps it at 255 and keeps alpha. For example,
     * red 200 becomes 160 at 0.8, and at 1.5 it becomes 300, which is capped to 255.
     */
    public static int manipulateColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb(a,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255));
    }

    /**
     * The RecyclerView swaps among these adapters: categories, the full post list, and the
     * filtered list.
     */
    catsAdapter catsAdapter;
    postsAdapter postsAdapter;
    /**
     * Reuses the posts adapter class over searchList, so filtered rows look like normal post rows.
     */
    postsAdapter searchAdapter;


    /**
     * Holds the subset of postsList whose titles match the search text and is rebuilt on every
     * text change.
     */
    List<posts> searchList = new ArrayList<>();

    /**
     * level_id, titles and color come from the intent in onCreate, while cat_id and cat_name are
     * set by setCat for the category being shown.
     */
    String level_id, titles, color, cat_id, cat_name;

    TextView cat_title;
    EditText search_et;
    RelativeLayout main_container;
    RelativeLayout container;
    RelativeLayout header;
    RelativeLayout header_mini;

    ImageButton back;
    ImageButton search;
    TextView title, hint;
    RelativeLayout list;
    RecyclerView rv;
    View header_mini_shadow;
    TextView alert_title, alert_subtitle;
    SimpleDraweeView alert_img;
    LinearLayout alert_layout;
    /**
     * is_search is true while the search field is open and is_posts is true while posts are shown;
     * onBackPressed uses them to choose which mode to leave.
     */
    boolean is_search, is_posts;
    /**
     * Counts post-list openings, and each getPosts call takes a new value to tag its own
     * callbacks.
     */
    int posts_load;
    TextWatcher textWatcher;
    /**
     * Centre of the circular reveal on search_et, recomputed on each searchSwitch.
     */
    int x, y;
    /**
     * Full and collapsed header heights, measured by posts in onCreate after the first layout;
     * they stay 0 until those posts run.
     */
    int header_height, header_mini_height;

    /**
     * Hides the keyboard for the focused view, or for main_container when nothing has focus, so a
     * token is always passed.
     */
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            view = main_container;
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Forces the keyboard open with SHOW_FORCED, using the same fallback view as closeKeyboard.
     */
    private void openKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) {
            view = main_container;
        }
        if (imm != null) {
            imm.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Opens the store page through a market URI and falls back to the web store URL when no app
     * handles that scheme. A null app_id uses "com.telnevik". The fallback startActivity is not
     * wrapped in a try block.
     */
    private void rateUs(String app_id) {
        Uri uri = Uri.parse("market://details?id=" + (app_id == null ? "com.telnevik" : app_id));
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" +
                            (app_id == null ? "com.telnevik" : app_id))));
        }
    }

    /**
     * Wraps the base context with ContextWrapper.wrap before the activity uses it for resources.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper.wrap(newBase));

    }

    /**
     * Switches to category mode. With fromPosts true, the screen is returning from a post list, so
     * the post-mode views are hidden, the background turns white and the header grows from
     * header_mini_height to header_height over 800 ms.
     */
    public void getCats(boolean fromPosts) {
        is_posts = false;
        RelativeLayout.LayoutParams rvLayoutParams = (RelativeLayout.LayoutParams) rv.getLayoutParams();
        // Categories are centred in the parent, while getPosts swaps this rule for
        // ALIGN_PARENT_TOP.
        rvLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        rvLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rv.setLayoutParams(rvLayoutParams);
        // Emptying postsList here, with is_posts false, makes any post callback still pending
        // return without touching the list.
        postsList.clear();
        postsAdapter.notifyDataSetChanged();
        rv.setAdapter(catsAdapter);
        catsAdapter.notifyDataSetChanged();
        if (fromPosts) {
            title.setVisibility(View.VISIBLE);
            hint.setVisibility(View.VISIBLE);
            search.setVisibility(View.GONE);
            cat_title.setVisibility(View.GONE);
            alert_layout.setVisibility(View.GONE);
            alert_img.setVisibility(View.GONE);
            list.setBackgroundColor(Color.parseColor("#ffffff"));
            ValueAnimator va = ValueAnimator.ofInt(header_mini_height, header_height);
            va.addUpdateListener(animation -> {
                int h = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = header.getLayoutParams();
                lp.height = h;
                header.setLayoutParams(lp);
            });
            va.setDuration(800);
            va.start();
        }

        // Returning from posts reuses the categories already loaded; only an empty list starts a
        // database query.
        if (catsList.isEmpty()) {

            // onPostExecute only logs. The list is built in onUiThread, where adapter changes are
            // made.
            AsyncDb.getCat(level_id, new AsyncDb.OnPost<CatEntity>() {
                @Override
                public void onPostExecute(List<CatEntity> list) {
                    Log.d("mal", "getCat " + level_id + " " + list);
                }

                @Override
                public void onUiThread(List<CatEntity> list) {
                    // Resulting order is database rows, then the terms library entry for level
                    // "12", then JSON categories built with type 1, then games built with type 2.
                    // A parse error stops only its own block, and the items added before it stay.
                    catsList.clear();
                    catsList.addAll(list);

                    if (level_id.equals("12"))
                        catsList.add(cats.TermsLibrary());
                    try {
                        JSONArray jsonArray = new JSONArray(WorteraufdeutschUtils.getCats(level_id));
                        JSONObject object;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            object = jsonArray.getJSONObject(i);
                            catsList.add(new CatEntity(1, level_id, object));
                        }
                    } catch (Exception e) {
                        Log.d("mal", e.toString());
                    }

                    try {
                        JSONArray jsonArray = new JSONArray(WorteraufdeutschUtils.getGames(level_id));
                        JSONObject object;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            object = jsonArray.getJSONObject(i);
                            catsList.add(new CatEntity(2, level_id, object));
                        }
                    } catch (Exception e) {
                        Log.d("mal", e.toString());
                    }
                    // One notify after all three sources have been appended.
                    catsAdapter.notifyDataSetChanged();
                }
            });

        }

    }

    /**
     * Switches the RecyclerView to the post list pinned to the top and loads the current cat_id
     * from two sources that answer in either order.
     */
    public void getPosts() {
        rv.setAdapter(postsAdapter);
        postsList.clear();
        postsAdapter.notifyDataSetChanged();
        RelativeLayout.LayoutParams rvLayoutParams = (RelativeLayout.LayoutParams) rv.getLayoutParams();
        rvLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        rvLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        rv.setLayoutParams(rvLayoutParams);

        is_posts = true;
        // Answers for an earlier opening of the post list find posts_load moved on and are dropped.
        final int load = ++posts_load;

        // The database answer arrives in onUiThread and is inserted at index 0, ahead of network
        // rows.
        AsyncDb.getPosts(level_id, cat_id, new AsyncDb.OnPost<PostEntity>() {
            @Override
            public void onPostExecute(List<PostEntity> list) {
                Log.d("mal", "getPosts " + level_id );
            }

            @Override
            public void onUiThread(List<PostEntity> list) {
                try {

                    // is_posts turns false when the user goes back to categories, and posts_load
                    // moves on when another category opens.
                    if (!is_posts || load != posts_load) return;
                    // The database's posts go before any that the server has already added.
                    if (list != null && !list.isEmpty()) {
                        postsList.addAll(0, list);
                    }
                    postsAdapter.notifyDataSetChanged();
                    alert_layout.setVisibility(View.GONE);
                    alert_img.setVisibility(View.GONE);
                    // The empty-state image and texts are shown only when the list has no posts
                    // yet, from the database or an earlier server answer.
                    if (postsList.isEmpty()) {
                        //noinspection deprecation
                        alert_img.setImageURI(UriUtil.getUriForResourceId(R.drawable.sad));
                        alert_title.setText(getString(R.string.no_data));
                        alert_subtitle.setText(getString(R.string.no_data_yet));
                        alert_layout.setVisibility(View.VISIBLE);
                        alert_img.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    Log.d("mal", e.toString());
                }
            }
        });

        // is_posts was set true above on this path, so the network request is always sent here.
        if (!is_posts) return;
        Log.d("mal", "getPosts:" + "https://backend.example/MundlichAndroid/api/android_api.php?do=getPosts&level_id=" + level_id + "&cat_id=" + cat_id);
        // level_id and cat_id are encoded with Uri.encode in the request URL, while the logged URL
        // above uses them raw.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                "https://backend.example/MundlichAndroid/api/android_api.php?do=getPosts&level_id=" + Uri.encode(level_id) + "&cat_id=" + Uri.encode(cat_id), response -> {
            Log.d("mal", "getPosts:" + response);

            try {
                // This same guard protects the network response, which can arrive well after the
                // user has left the post list or opened another.
                if (!is_posts || load != posts_load) return;
                alert_layout.setVisibility(View.GONE);
                alert_img.setVisibility(View.GONE);
                JSONObject json = new JSONObject(response);
                JSONArray jsonArray = json.getJSONArray("posts");
                // JSONArray.isNull returns true for an index with no value, so an empty "posts"
                // array takes the else branch, as does a null first element.
                if (!jsonArray.isNull(0)) {
                    JSONObject object;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        object = jsonArray.getJSONObject(i);
                        posts model = new posts();
                        // A non-numeric id is only logged, and the post is still added with
                        // whatever id the model holds by default.
                        try {
                            model.setId(Integer.parseInt(object.getString("id")));

                        } catch (Exception e) {
                            Log.d("mal", e.toString());
                        }
                        // getString throws when a key is missing. The outer catch then ends the
                        // loop, and posts already appended stay in the list.
                        model.setTitle(object.getString("title"));
                        model.setKind(object.getString("kind"));
                        model.setAttatchment(object.getString("attatchment"));
                        // Network rows are appended; the database callback puts its rows before
                        // them, whichever answers first. The list is not cleared here.
                        postsList.add(model);
                        postsAdapter.notifyDataSetChanged();
                    }
                } else {
                    // The alert appears only if the database callback has put nothing in the list
                    // either.
                    if (postsList == null || postsList.isEmpty()) {
                        //noinspection deprecation
                        alert_img.setImageURI(UriUtil.getUriForResourceId(R.drawable.sad));
                        alert_title.setText(getString(R.string.no_data));
                        alert_subtitle.setText(getString(R.string.no_data_yet));
                        alert_layout.setVisibility(View.VISIBLE);
                        alert_img.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {
                Log.d("mal", e.toString());
            }


        }, error -> {

        });
        // Volley retry policy: initial timeout 0 ms, at most 2 retries, backoff multiplier 1.0.
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, 2, 1.0f));
        // Queued on the shared AppController queue; Volley delivers the response lambda on the
        // main thread.
        AppController.getInstance().addToRequestQueue(strReq);
    }


    /**
     * Gives the adapters this activity as their host.
     */
    protected AppCompatActivity getActivity() {
        return this;
    }

    /**
     * Closes search first, then leaves posts for categories with the header animation. Only in
     * category mode is the title cleared and the activity finished.
     */
    @Override
    public void onBackPressed() {
        if (is_search) {
            searchSwitch();
        } else if (is_posts) {
            getCats(true);
        } else {
            title.setText("");
            super.onBackPressed();
        }
    }

    /**
     * Both buttons route through the same methods as the system back key and the search toggle.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.search:
                searchSwitch();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextWrapper.wrap24(this);
        setContentView(R.layout.activity_list);
        supportPostponeEnterTransition();
        main_container = findViewById(R.id.main_container);
        container = findViewById(R.id.container);
        header = findViewById(R.id.header);
        header_mini = findViewById(R.id.header_mini);
        header_mini_shadow = findViewById(R.id.header_mini_shadow);
        back = findViewById(R.id.back);
        search = findViewById(R.id.search);
        search_et = findViewById(R.id.search_et);
        title = findViewById(R.id.title);
        hint = findViewById(R.id.hint);
        cat_title = findViewById(R.id.cat_title);
        list = findViewById(R.id.list);
        rv = findViewById(R.id.rv);
        alert_layout = findViewById(R.id.alert_layout);
        alert_img = findViewById(R.id.alert_img);
        alert_title = findViewById(R.id.alert_title);
        alert_subtitle = findViewById(R.id.alert_subtitle);

        level_id = getIntent().getStringExtra("level_id");
        titles = getIntent().getStringExtra("title");
        color = getIntent().getStringExtra("color");

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Status bar is the header color darkened to 80%, so #3F51B5 gives channels 50, 65 and
            // 145.
            getWindow().setStatusBarColor(manipulateColor(Color.parseColor(color), .8f));
        }

        title.setText(titles);
        header.setBackgroundColor(Color.parseColor(color));
        title.post(() -> supportStartPostponedEnterTransition());

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);

        catsAdapter = new catsAdapter(getActivity(), catsList);
        postsAdapter = new postsAdapter(getActivity(), postsList);
        searchAdapter = new postsAdapter(getActivity(), searchList);
        rv.setAdapter(catsAdapter);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        // Heights can only be measured after layout, so they are read in posted runnables; the
        // header animations depend on them.
        header.post(() -> header_height = header.getMeasuredHeight());
        header_mini.post(() -> header_mini_height = header_mini.getMeasuredHeight());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor(color));
        }

        // Attached only while search is open: searchSwitch adds it last when opening and removes
        // it when closing.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first keystroke swaps in the search adapter.
                if (rv.getAdapter() != searchAdapter)
                    rv.setAdapter(searchAdapter);
                // Case-insensitive substring match over postsList in list order. For example,
                // "haus" matches "Das Haus". Empty text restores the full post list.
                if (!s.toString().isEmpty()) {
                    searchList.clear();
                    searchAdapter.notifyDataSetChanged();
                    for (posts model : postsList) {
                        if (model.getTitle().toLowerCase().contains(s.toString().toLowerCase())) {
                            searchList.add(model);
                            searchAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    searchList.clear();
                    searchAdapter.notifyDataSetChanged();

                    rv.setAdapter(postsAdapter);
                    postsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // First load runs without the header animation because the header is already at full
        // height.
        getCats(false);
        // The rate button passes null, so rateUs uses the default package id.
        findViewById(R.id.rate).setOnClickListener(v -> rateUs(null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();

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
     * Toggles the search field with a circular reveal. The reveal is centred on the top-right
     * corner in LTR layouts and the top-left in RTL, and its radius is the field's diagonal: 600
     * by 80 px gives hypot ≈ 605.
     */
    public void searchSwitch() {
        // When closing, the watcher is still attached, so clearing the text runs its empty branch
        // and puts postsAdapter back. When opening, no watcher is attached yet.
        search_et.setText("");
        closeKeyboard();
        if (ViewCompat.getLayoutDirection(header_mini ) == ViewCompat.LAYOUT_DIRECTION_LTR) {
            x = search_et.getRight();
            y = search_et.getTop();
        }else{
            x = search_et.getLeft();
            y = search_et.getTop();
        }
        // Closing: is_search turns false before the animation, and the category name returns to
        // the header.
        if (is_search) {
            int startRadius = (int) Math.hypot(search_et.getWidth(), search_et.getHeight());
            is_search = false;
            cat_title.setText(cat_name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Animator anim = ViewAnimationUtils.createCircularReveal(search_et, x, y, startRadius, 0);
                anim.setDuration(800);
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        search.setImageResource(R.drawable.ic_search);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The field is hidden only at the end, so the shrinking reveal stays
                        // visible.
                        search_et.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                anim.start();
            } else {
                search_et.setVisibility(View.INVISIBLE);
                search.setImageResource(R.drawable.ic_search);
            }
            // The watcher comes off after the text was cleared, so later text changes no longer
            // swap adapters.
            search_et.removeTextChangedListener(textWatcher);
            if (search_et != null) {
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null)
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            // Returns the RecyclerView to the full post list, whatever the watcher did.
            searchList.clear();
            searchAdapter.notifyDataSetChanged();
            rv.setAdapter(postsAdapter);
            postsAdapter.notifyDataSetChanged();

        } else {
            // Opening: the keyboard is forced up and the field is made visible before the reveal
            // starts, because a reveal on a hidden view would not be seen.
            openKeyBoard();
            search_et.append("");
            int endRadius = (int) Math.hypot(search_et.getWidth(), search_et.getHeight());
            cat_title.setText("");
            search_et.setVisibility(View.VISIBLE);
            // Setting the flag before the animation means a back press during the reveal already
            // closes search.
            is_search = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Animator anim = ViewAnimationUtils.createCircularReveal(search_et, x, y, 0, endRadius);
                anim.setDuration(800);
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        search.setImageResource(R.drawable.ic_cancle);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        search_et.requestFocus();
                        search_et.setSelection(0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                anim.start();
            } else {
                search_et.setVisibility(View.VISIBLE);
                search.setImageResource(R.drawable.ic_cancle);

                search_et.requestFocus();
                search_et.setSelection(0);
            }
            // The watcher is added after setText("") at the top of this method, so that reset does
            // not run the filter.
            search_et.addTextChangedListener(textWatcher);

        }
    }

    /**
     * Enters post mode for a category. The header shrinks from header_height to header_mini_height
     * over 800 ms, and the grey background, category title and search button appear when the
     * animation starts. getPosts runs at once without waiting for the animation.
     */
    public void setCat(String cat_id, String cat_name) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        cat_title.setText(cat_name);
        title.setVisibility(View.GONE);
        hint.setVisibility(View.GONE);
        ValueAnimator va = ValueAnimator.ofInt(header_height, header_mini_height);
        va.addUpdateListener(animation -> {
            int h = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            lp.height = h;
            header.setLayoutParams(lp);
        });
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                list.setBackgroundColor(Color.parseColor("#eeeeee"));
                cat_title.setVisibility(View.VISIBLE);
                search.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.setDuration(800);
        va.start();

        getPosts();
    }
}
