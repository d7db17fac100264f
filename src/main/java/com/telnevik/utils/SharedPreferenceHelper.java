/*
 * Static helpers over one private preferences file of string values. get and has fall back to the
 * application context from AppController when given null, and get returns "NULL" for a key that is
 * absent.
 */
package com.telnevik.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.telnevik.app.AppController;

public class SharedPreferenceHelper {

    // SharedPreferences constants
    private static final String PREFS_NAME = "telnevik_APP_SHARED_PREFERENCES";


    @SuppressWarnings("all")
    public static void save(Context context, String key, String str){
        if (context==null) return;
        Log.d("mal", "saving:"+key+"->"+str);

        // Null, empty or whitespace-only values are dropped and the stored value stays, so a flag
        // is reset by saving a marker such as "null".
        if(str!=null&&!str.isEmpty()&&!str.trim().isEmpty()) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(key, str);
            editor.apply();
        }
    }

    public static boolean has(Context context, String key){
        if (context == null)
            context = AppController.getInstance().getApplicationContext();
        if (context != null) {
            String str = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "NULL");
            // A key stored as the literal "NULL" also counts as absent.
            return !str.equals("NULL");
        }else {
            return false;
        }
    }

    public static String get(Context context, String key){
        if (context == null)
            context = AppController.getInstance().getApplicationContext();
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "NULL");
    }

    public static void clear(Context context){
        if(context==null)
            context = AppController.getInstance().getApplicationContext();
        // Removes every key in this file; commit writes the cleared state synchronously.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        editor.commit();
    }
}
