/*
 * Registers the user once and records consent before the main screen can open. The accept button
 * calls accept, which goes straight to openMain when is_registered is already true and otherwise
 * calls addUser first. openMain is reached only from that check or from a successful addUser
 * response, so is_gdpr is set only after registration succeeds. All state lives in the default
 * shared preferences: user_id, is_registered and is_gdpr.
 */
package com.telnevik.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.telnevik.R;
import com.telnevik.app.AppController;
import com.telnevik.utils.ContextWrapper;

/**
 * Consent screen. Accepting registers the user on the server while is_registered is false (addUser
 * answers the new user's id), then stores is_gdpr and opens MainActivity.
 */
public class Gdpr extends AppCompatActivity {

    Button accept;

    public void accept() {
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_registered", false)) {
            openMain();
        } else {
            addUser();
        }
    }

    public void addUser() {
        Log.d("mal", "addUser:https://api.example/MundlichAndroid/api/api.php?do=addUser");
        // The request carries no parameters, and the whole response body is stored as the new id.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://api.example/MundlichAndroid/api/api.php?do=addUser",
                response -> {
                    Log.d("mal", "addUser:" + response);
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                            .putString("user_id", response)
                            .putBoolean("is_registered", true).apply();
                    openMain();
                }, error -> {
            Log.d("mal", error.toString());
            Toast.makeText(Gdpr.this, R.string.some_error, Toast.LENGTH_SHORT).show();
        });

        // Zero initial timeout, up to two retries, and a backoff multiplier of 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 2, 1.0F));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void openMain() {
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("is_gdpr", true).apply();
        startActivity(new Intent(Gdpr.this, MainActivity.class));
        // finish removes the consent screen, so pressing back from MainActivity does not return
        // here.
        finish();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextWrapper.wrap24(this);
        setContentView(R.layout.activity_gdpr);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(Color.parseColor("#03A9F4"));

        accept = findViewById(R.id.accept);
        accept.setOnClickListener(v -> accept());
    }

    protected AppCompatActivity getActivity() {
        return this;
    }
}
