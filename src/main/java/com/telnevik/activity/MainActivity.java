/*
 * Hosts the main screen. It lists levels read from the local database plus three fixed entries,
 * and drives a slide-in menu opened with a circular reveal. It also shows an expandable section
 * with links to other store apps, a periodic rating banner, contact links, and an options menu for
 * sharing, notification topics, account deletion, the consent screen and text-to-speech settings.
 * The menu state flag is_menu is shared by showMenu, onBackPressed, onClick and
 * onSupportNavigateUp. onCreate must bind the views and the adapter before getLevels runs, because
 * its UI-thread callback notifies that adapter.
 */
package com.telnevik.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.telnevik.R;
import com.telnevik.adapters.levelsAdapter;
import com.telnevik.app.AppController;
import com.telnevik.modle.levels;
import com.telnevik.utils.ContextWrapper;
import com.telnevik.utils.SharedPreferenceHelper;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * The same list instance is handed to levelsAdapter in onCreate, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<levels> levelsList = new ArrayList<>();
    private levelsAdapter adapter;
    LinearLayout menuLayout;
    CardView words, sentences,title_contact,title_facebook,title_instagram,email;
    /**
     * True while the slide-in menu is open; showMenu flips it only after the open or close has
     * finished.
     */
    boolean is_menu;
    /**
     * Screen size is captured once in onCreate; showMenu recomputes the reveal centre and radii
     * from it on every call.
     */
    int menu_x = 0, menu_y = 0, screen_width, screen_height, menu_startRadius, menu_endRadius;
    private View header,body;
    private AppCompatImageButton arrow;
    Toolbar toolbar;
    LinearLayout container, group_contact;
    TextView alert_title, alert_subtitle;

    RecyclerView rv_levels;


    /**
     * Appends three fixed entries after the database rows; getLevels clears the list first, so
     * repeated loads do not stack copies.
     */
    private void addStaticItems() {
        levelsList.add(new levels("#translate", getString(R.string.translation), "#ffffff", 1, true));
        levelsList.add(new levels("#title_politik", getString(R.string.title_politik), "#ffffff", 1, true));
        levelsList.add(new levels("#german_words", getString(R.string.german_words), "#ffffff", 1, true));
    }

    private void germanWordsDialog() {
        startActivity(new Intent(MainActivity.this, GermanWordsActivity.class));
    }

    /**
     * Shows the rating banner at most once per period measured from the stored "rate_time".
     * Showing, tapping or closing the banner all reset that timestamp to now.
     */
    private void initRate() {
        View rate = findViewById(R.id.rate);
        ImageButton rate_close = findViewById(R.id.close_rate);
        View rate_root = findViewById(R.id.rate_root);

        // Stays 0 when the key is missing or not a number, so the elapsed time exceeds the
        // threshold and the banner shows on first launch.
        long rateTime =  0L;
        try {
            rateTime = Long.parseLong(SharedPreferenceHelper.get(MainActivity.this, "rate_time"));
        } catch (Exception e) {
            Log.d("mal", e.toString());
        }

        // 1209600000 ms = 14 × 24 × 3600 × 1000; the timestamp is saved as soon as the banner
        // appears, so it will not reappear on the next launch even if ignored.
        if (System.currentTimeMillis() - rateTime > 1209600000) {//14 days
            rate_root.setVisibility(View.VISIBLE);
            SharedPreferenceHelper.save(MainActivity.this, "rate_time", String.valueOf(System.currentTimeMillis()));
        }

        // rateUs(null) targets this app's own store page.
        rate.setOnClickListener(v -> {
            rateUs(null);
            SharedPreferenceHelper.save(MainActivity.this, "rate_time", String.valueOf(System.currentTimeMillis()));
        });

        rate_close.setOnClickListener(v -> {
            rate_root.setVisibility(View.GONE);
            SharedPreferenceHelper.save(MainActivity.this, "rate_time", String.valueOf(System.currentTimeMillis()));
        });
    }


    private void politikDialog() {
        startActivity(new Intent(MainActivity.this, PolitikListActivity.class));
    }

    /**
     * A null package id falls back to this app's id. The market: URI needs a store app to handle
     * it; if none does, ActivityNotFoundException leads to the web store page instead.
     */
    private void rateUs(String packageName) {
        if (packageName == null) packageName = "com.telnevik";
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen off the back stack once the user leaves it.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * The isDestroyed check avoids building a dialog on an activity that is already torn down.
     */
    private void showLang() {
        if (!isDestroyed())
            new MaterialDialog.Builder(getActivity())
                    .backgroundColorRes(R.color.white)
                    .titleColorRes(R.color.colorPrimaryDark)
                    .contentColorRes(R.color.primary_text)
                    .title(R.string.change_language)
                    .items(R.array.lang)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            // Position 0 stores "ar" and also turns "SHOW_TRANSLATION" on;
                            // positions 1 and 2 store "en" and "de" and leave that flag unchanged.
                            // Any other position stores nothing.
                            switch (position) {
                                case 0:
                                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this.getActivity())
                                            .edit().putString("ln", "ar").apply();
                                    SharedPreferenceHelper.save(MainActivity.this, "SHOW_TRANSLATION", "on");
                                    break;
                                case 1:
                                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this.getActivity())
                                            .edit().putString("ln", "en").apply();
                                    break;
                                case 2:
                                    PreferenceManager.getDefaultSharedPreferences(MainActivity.this.getActivity())
                                            .edit().putString("ln", "de").apply();
                                    break;
                            }
                            // Runs for every selection, so the activity is rebuilt and
                            // attachBaseContext and onCreate run again after the preference is
                            // written.
                            recreate();
                        }
                    })
                    .show();
    }

    /**
     * Builds a plain cancelable dialog from the paid_dialog layout; its only wired action opens a
     * mail composer.
     */
    private void showPaidDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);

        View v = LayoutInflater.from(this).inflate(R.layout.paid_dialog, null);

        AppCompatTextView email_paid = v.findViewById(R.id.email_paid);

        // ACTION_SENDTO with a mailto: URI limits the chooser to mail apps; subject and body are
        // prefilled with a single space.
        email_paid.setOnClickListener(v12 -> {
            Intent email = new Intent(Intent.ACTION_SENDTO);
            email.putExtra(Intent.EXTRA_SUBJECT, " ");
            email.putExtra(Intent.EXTRA_TEXT, " ");
            email.setData(Uri.parse("mailto:support@mail.example"));
            email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(email);
        });

        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * Every context this activity uses passes through ContextWrapper.wrap before the activity's
     * own setup runs.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapper.wrap(base));
    }

    /**
     * Sends the stored user id to the delete endpoint; an empty string is sent if no id was saved.
     */
    public void deleteAccount() {
        String user_id = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("user_id", "");
        Log.d("mal", "deleteAccount:https://api.example/MundlichAndroid/api/api.php?do=deleteUser&id=" + user_id);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.example/MundlichAndroid/api/api.php?do=deleteUser&id=" + user_id,
                response -> {
                    Log.d("mal", "deleteAccount:" + response);
                    // Only the exact body "done" counts as success. Success clears both consent
                    // and registration flags and opens the consent screen; any other body, or a
                    // network error, just shows a toast.
                    if (response.equals("done")) {

                        PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit().putBoolean("is_gdpr", false).apply();
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_registered", false).apply();
                        startActivity(new Intent(MainActivity.this, Gdpr.class));
                    } else {
                        Toast.makeText(MainActivity.this, getString(R.string.some_error), Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
                    Log.d("mal", error.toString());
                    Toast.makeText(MainActivity.this, getString(R.string.some_error), Toast.LENGTH_SHORT).show();
                });

        // 0 ms initial timeout, up to 2 retries, backoff multiplier 1.0, so the timeout does not
        // grow between attempts.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 2, 1.0F));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Database rows are read on the disk executor, then the list is rebuilt on the UI thread.
     */
    public void getLevels() {
        Log.d("mal", "getLevels");
        AppController.getInstance().getAppExecutors().diskIO().execute(() -> {
            List<? extends levels> levels = AppController.getInstance().getDatabase().levelsDao().allLevels();
            Log.d("mal", "getLevels " + levels);
            // The list and adapter may only be touched on the main thread, hence the hop back from
            // the disk thread.
            runOnUiThread(() -> {
                // Clear, then database rows, then the three fixed entries, then notify. The fixed
                // entries therefore always sit at the end.
                levelsList.clear();
                levelsList.addAll(levels);
                addStaticItems();
                adapter.notifyDataSetChanged();
            });
        });

        // Called right away, without waiting for the database read, so the settings request runs
        // alongside it.
        getSetting();
    }

    /**
     * Expects {"setting":[{"name":…,"value":…},…]} and copies each pair into default shared
     * preferences as strings. Network errors are only logged.
     */
    public void getSetting() {
        String url = "https://api.example/MundlichAndroid/api/api.php?do=getSetting";
        Log.d("mal", "getSetting:" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            try {
                Log.d("mal", "getSetting:" + response);
                JSONObject obj = new JSONObject(response);
                JSONArray settingArray = obj.getJSONArray("setting");

                // Each pair is applied separately; if parsing fails partway, the pairs already
                // applied stay saved and the rest are skipped.
                for (int i = 0; i < settingArray.length(); i++) {
                    JSONObject setting = settingArray.getJSONObject(i);
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().
                            putString(setting.getString("name"), setting.getString("value")).apply();
                }

            } catch (JSONException e) {
                Log.d("mal", e.toString());
            }
        }, error -> Log.d("mal", error.toString()));

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 2, 1.0F));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * If the package "com.facebook.katana" is installed and enabled, the URL is wrapped in that
     * app's URI scheme. If it is disabled, or not installed (NameNotFoundException), the plain web
     * URL is opened.
     */
    public Intent newFacebookIntent(PackageManager pm, String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("mal", e.toString());
            return new Intent(Intent.ACTION_VIEW, uri);
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Back press handling in order: close an open menu first, then collapse the expanded body, and
     * otherwise send the user to the home screen, leaving this activity in the background.
     */
    @Override
    public void onBackPressed() {
        if (is_menu) showMenu();
        else if (body.getVisibility() != View.GONE) {
            body.setVisibility(body.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Only the words and sentences cards register this listener. The "what" extra tells
     * BoxsActivity which set to open, and any other id would start it with no extra.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), BoxsActivity.class);
        switch (v.getId()) {
            case R.id.words:
                intent.putExtra("what", "words");
                break;
            case R.id.sentences:
                intent.putExtra("what", "sentences");
                break;
        }
        startActivity(intent);
        // Toggles the menu, which closes it when it was open.
        showMenu();
    }

    /**
     * The window gets the #03A9F4 navigation bar colour only on API 21+, where
     * setNavigationBarColor exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextWrapper.wrap24(this);
        setContentView(R.layout.activity_main);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(Color.parseColor("#03A9F4"));


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setDisplayHomeAsUpEnabled makes the toolbar's navigation icon call onSupportNavigateUp,
        // which opens or closes the menu; the icon is swapped from hamburger to back arrow by
        // showMenu.
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_hamburger));

        alert_title = findViewById(R.id.alert_title);
        alert_subtitle = findViewById(R.id.alert_subtitle);
        container = findViewById(R.id.container);
        rv_levels = findViewById(R.id.rv_levels);

        menuLayout = findViewById(R.id.menuLayout);
        words = findViewById(R.id.words);
        sentences = findViewById(R.id.sentences);

        header = findViewById(R.id.header);
        body = findViewById(R.id.body);
        arrow = findViewById(R.id.arrow);

        group_contact = findViewById(R.id.group_contact);
        title_contact = findViewById(R.id.title_contact);
        email = findViewById(R.id.email);
        title_facebook = findViewById(R.id.title_facebook);
        title_instagram = findViewById(R.id.title_instagram);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_levels.setLayoutManager(mLayoutManager);

        // Must exist before getLevels below, since its UI callback calls
        // adapter.notifyDataSetChanged.
        adapter = new levelsAdapter(getActivity(), levelsList);
        rv_levels.setAdapter(adapter);


        // Pixel size of the current display, used by showMenu for the reveal origin and radius.
        screen_width = getResources().getDisplayMetrics().widthPixels;
        screen_height = getResources().getDisplayMetrics().heightPixels;

        words.setOnClickListener(this);
        sentences.setOnClickListener(this);

        // Each of these links opens the store page for the given package id via rateUs.
        findViewById(R.id.writealitter).setOnClickListener(v -> rateUs("com.writealitter"));
        findViewById(R.id.fahrscule).setOnClickListener(v -> rateUs("com.fahrschul.deutsch"));
        findViewById(R.id.lebenindeutschlandtest).setOnClickListener(v -> rateUs("dlz.lebenindeutschlandtest"));
        findViewById(R.id.worteraufdeutsch).setOnClickListener(v -> rateUs("dlz.app.worteraufdeutsch"));


        //expandable_lv
        header.setOnClickListener(v -> {
            // Toggles the body, then picks the arrow from the new state: up when collapsed, down
            // when expanded.
            body.setVisibility(body.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            if (body.getVisibility() == View.GONE)
                arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
            else
                arrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
        });

        // Loads the level list and starts the settings request.
        getLevels();

        // Decides whether the rating banner is shown on this launch.
        initRate();

        // Shows or hides the contact group each time its title is tapped.
        title_contact.setOnClickListener(v -> group_contact.setVisibility(group_contact.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

        // Tries the dedicated app first via setPackage; if that app is missing, the same URI opens
        // in any handler.
        title_instagram.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.instagram)));
            intent.setPackage("com.instagram.android");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.instagram))));
            }
        });

        // The link comes from a string resource and is routed through newFacebookIntent.
        title_facebook.setOnClickListener(view -> startActivity(newFacebookIntent(getPackageManager(), getString(R.string.facebook))));

        email.setOnClickListener(view -> {
            Intent email = new Intent(Intent.ACTION_SENDTO);
            email.putExtra(Intent.EXTRA_SUBJECT, " ");
            email.putExtra(Intent.EXTRA_TEXT, " ");
            email.setData(Uri.parse(getString(R.string._email)));
            email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(email);
        });
    }

    /**
     * Exactly one of the two notification items is visible: disable when "is_noty" is true, enable
     * otherwise.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        boolean is_noty = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_noty", false);
        if (is_noty) menu.findItem(R.id.noty_enable).setVisible(false);
        else menu.findItem(R.id.noty_disable).setVisible(false);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true for each handled item and false otherwise, letting the framework handle the
     * rest.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share));
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.telnevik");
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
                return true;
            case R.id.noty_enable:
                updateNoty(true);
                return true;
            case R.id.noty_disable:
                updateNoty(false);
                return true;
            case R.id.rateus:
                rateUs(null);
                return true;
            case R.id.deleteAccount:
                // Account deletion runs only after the non-cancelable yes/no dialog is confirmed.
                if (!isDestroyed())
                    new MaterialDialog.Builder(getActivity())
                            .backgroundColorRes(R.color.white)
                            .titleColorRes(R.color.colorPrimaryDark)
                            .contentColorRes(R.color.colorPrimary)
                            .positiveColorRes(R.color.colorPrimaryDark)
                            .negativeColorRes(R.color.colorPrimaryDark)
                            .title(R.string.deleteAccount)
                            .content(R.string.areYouSure)
                            .cancelable(false)
                            .positiveText(R.string.yes)
                            .negativeText(R.string.no)
                            .onPositive((dialog, which) -> deleteAccount())
                            .show();
                return true;
            case R.id.gdpr:
                // Clearing "is_gdpr" before opening the consent screen makes that screen ask for
                // consent again.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_gdpr", false).apply();
                startActivity(new Intent(this, Gdpr.class));
                return true;
            case R.id.tts:
                // Opens the system text-to-speech settings by action string.
                Intent i = new Intent();
                i.setAction("com.android.settings.TTS_SETTINGS");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                return true;
            default:
                break;
        }
        return false;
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
     * The toolbar's navigation icon acts as the menu toggle, not as a back action.
     */
    @Override
    public boolean onSupportNavigateUp() {
        showMenu();
        return true;
    }

    /**
     * Opens the menu when is_menu is false and closes it when true. The reveal grows from or
     * shrinks to a top corner of the screen.
     */
    public void showMenu() {
        int layoutDirection = ViewCompat.getLayoutDirection(menuLayout);
        // In LTR the circle is centred at (0,0) with a radius reaching the far corner, e.g. menu
        // width 800 and height 1600 give hypot(800,1600) ≈ 1788.
        if (layoutDirection == ViewCompat.LAYOUT_DIRECTION_LTR) {
            menu_x = 0;
            menu_y = 0;
            if (is_menu) {
                menu_endRadius = 0;
                menu_startRadius = (int) Math.hypot(menuLayout.getWidth(), screen_height);
            } else {
                menu_startRadius = 0;
                menu_endRadius = (int) Math.hypot(menuLayout.getWidth(), screen_height);
            }
        } else {
            // In RTL the centre moves to the top-right (screen_width,0); e.g. width 1080, menu
            // 800, height 1600 gives hypot(280,1600) ≈ 1624.
            menu_x = screen_width;
            menu_y = 0;
            if (is_menu) {
                menu_endRadius = 0;
                menu_startRadius = (int) Math.hypot(screen_width - menuLayout.getWidth(), screen_height);
            } else {
                menu_startRadius = 0;
                menu_endRadius = (int) Math.hypot(screen_width - menuLayout.getWidth(), screen_height);
            }
        }
        // The view must be visible for the reveal to be seen, even when closing; it is hidden
        // again once the close animation ends.
        menuLayout.setVisibility(View.VISIBLE);

        // On API 21+ the circular reveal runs for 1000 ms; older versions switch state instantly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator anim = ViewAnimationUtils.createCircularReveal(menuLayout, menu_x, menu_y, menu_startRadius, menu_endRadius);
            anim.setDuration(1000);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // is_menu still holds the old state here, so true means the closing animation
                    // just finished.
                    if (is_menu) {
                        menuLayout.setVisibility(View.GONE);
                        toolbar.setNavigationIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_hamburger));
                    } else {
                        menuLayout.setVisibility(View.VISIBLE);
                        toolbar.setNavigationIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_keyboard_backspace_black_24dp));
                    }
                    // The flag flips only at the end, so a call during the 1000 ms animation still
                    // sees the previous state.
                    is_menu = !is_menu;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            anim.start();
        } else {
            // Same state change as onAnimationEnd, applied without animation.
            if (is_menu) {
                menuLayout.setVisibility(View.GONE);
                toolbar.setNavigationIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_hamburger));
            } else {
                menuLayout.setVisibility(View.VISIBLE);
                toolbar.setNavigationIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_keyboard_backspace_black_24dp));
            }
            is_menu = !is_menu;
        }
    }

    /**
     * Subscribes to or unsubscribes from the "Posts" topic and stores the choice in "is_noty".
     */
    protected void updateNoty(final Boolean state) {
        //firebase
        if (state) FirebaseMessaging.getInstance().subscribeToTopic("Posts");
        else FirebaseMessaging.getInstance().unsubscribeFromTopic("Posts");

        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_noty", state).apply();
        // Rebuilds the options menu so onCreateOptionsMenu swaps which notification item is shown.
        invalidateOptionsMenu();
        Toast.makeText(MainActivity.this, getString(R.string.done), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns this activity; used wherever an activity context is passed to dialogs, preferences
     * and the adapter.
     */
    protected AppCompatActivity getActivity() {
        return this;
    }

}
