/*
 * Runs database reads and the initial data load on the app's disk IO executor and reports results
 * through callbacks. Each getter queries one DAO on the IO thread and calls onPostExecute there
 * with the list. It then posts onUiThread with the same list to the main thread, so both callbacks
 * fire in that order. startInsertData schedules insertData, which compares a stored data version
 * with Config.DATA_VERSION and wipes every table when the stored version is older. Unless the
 * DATA_INIT preference is "true", it then fills levels, categories and posts from the given JSON
 * and starts the question, sentence and German loaders.
 */
package com.telnevik.db;

import android.util.Log;

import com.telnevik.app.AppController;
import com.telnevik.app.Config;
import com.telnevik.controller.DataController;
import com.telnevik.db_entities.CatEntity;
import com.telnevik.db_entities.LevelEntity;
import com.telnevik.db_entities.PostEntity;
import com.telnevik.utils.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncDb {

    /**
     * onUiThread is posted only after onPostExecute returns, so any change made to the list in
     * onPostExecute is seen in onUiThread.
     */
    public interface OnPost<T> {
        void onPostExecute(List<T> datas);
        void onUiThread(List<T> datas);
    }

    public static void getLevels(final OnPost<LevelEntity> onPostListener) {
        AppController.getInstance().getAppExecutors().diskIO().execute(() -> {
            final List<LevelEntity> datas = AppController.getInstance().getDatabase().levelsDao().allLevels();
            onPostListener.onPostExecute(datas);
            AppController.getInstance().getAppExecutors().mainThread().execute(() ->
                    onPostListener.onUiThread(datas)
            );
        });
    }

    public static void getCat(final String levelId, final OnPost<CatEntity> onPostListener) {
        AppController.getInstance().getAppExecutors().diskIO().execute(() -> {
            final List<CatEntity> datas = AppController.getInstance().getDatabase().catDao().getCat(levelId);
            onPostListener.onPostExecute(datas);
            AppController.getInstance().getAppExecutors().mainThread().execute(() ->
                    onPostListener.onUiThread(datas)
            );
        });
    }


    /**
     * Uses the two-argument DAO query by level and category. getPost below uses the one-argument
     * overload, which still yields a list.
     */
    public static void getPosts(final String levelId, final String catId, final OnPost<PostEntity> onPostListener) {
        AppController.getInstance().getAppExecutors().diskIO().execute(() -> {
            final List<PostEntity> datas = AppController.getInstance().getDatabase().postDao().getPost(levelId,catId);
            onPostListener.onPostExecute(datas);
            AppController.getInstance().getAppExecutors().mainThread().execute(() ->
                    onPostListener.onUiThread(datas)
            );
        });
    }

    public static void getPost(final String postId, final OnPost<PostEntity> onPostListener) {
        AppController.getInstance().getAppExecutors().diskIO().execute(() -> {
            final List<PostEntity> datas = AppController.getInstance().getDatabase().postDao().getPost(postId);
            onPostListener.onPostExecute(datas);
            AppController.getInstance().getAppExecutors().mainThread().execute(() ->
                    onPostListener.onUiThread(datas)
            );
        });
    }

    /**
     * The calls share no transaction. If one throws, the tables cleared before it stay empty and
     * the rest keep their rows.
     */
    private static void deleteData(){
        AppController.getInstance().getDatabase().levelsDao().deleteAll();
        AppController.getInstance().getDatabase().catDao().deleteAll();
        AppController.getInstance().getDatabase().postDao().deleteAll();
        AppController.getInstance().getDatabase().questionDao().deleteAll();
        AppController.getInstance().getDatabase().sentenceDao().deleteAll();
        AppController.getInstance().getDatabase().germanCatDao().deleteAll();
        AppController.getInstance().getDatabase().question2Dao().deleteAll();
        AppController.getInstance().getDatabase().germanSentencesDao().deleteAll();
    }

    private static void insertData(String jsonStr){
        try {
            String version = SharedPreferenceHelper.get(AppController.getInstance().getApplicationContext(), "DATA_VERSION");
            // A stored value that is not a number throws NumberFormatException. The handler then
            // records the current version without wiping anything.
            int savedVersion = Integer.parseInt(version);
            // Only an older stored version triggers a wipe, for example a stored 1 against a
            // higher Config.DATA_VERSION; an equal or newer version leaves the data alone.
            // DATA_INIT is reset to "NULL" so the check below reloads the emptied tables.
            if (savedVersion < Config.DATA_VERSION) {
                Log.d("mal", "savedVersion=" + savedVersion + " < Config.DATA_VERSION=3");
                deleteData();
                SharedPreferenceHelper.save(AppController.getInstance().getApplicationContext(), "DATA_VERSION", String.valueOf(Config.DATA_VERSION));
                SharedPreferenceHelper.save(AppController.getInstance().getApplicationContext(), "DATA_INIT", "NULL");
            }
        } catch (NumberFormatException e) {
            Log.d("mal", e.toString());
            SharedPreferenceHelper.save(AppController.getInstance().getApplicationContext(), "DATA_VERSION", String.valueOf(Config.DATA_VERSION));
        } catch (Exception e) {
            Log.d("mal", e.toString());
        }
        // Data is loaded only while DATA_INIT is not exactly "true". It is set to "true" at the
        // end of a pass that did not throw.
        if (!SharedPreferenceHelper.get(AppController.getInstance().getApplicationContext(), "DATA_INIT").equals("true")) {
            try {
                JSONObject jobj = new JSONObject(jsonStr);

                // A missing "levels", "cats" or "post" array throws, skips every remaining step
                // and leaves DATA_INIT unchanged, so the next call tries again. Tables already
                // filled in this pass keep their rows.
                JSONArray levels = jobj.getJSONArray("levels");
                List<LevelEntity> levelsList = new ArrayList<>();
                for (int i = 0; i < levels.length(); i++) {
                    // A malformed element is logged and skipped, so one bad entry drops only
                    // itself from the list.
                    try {
                        JSONObject obj = levels.getJSONObject(i);
                        levelsList.add(new LevelEntity(obj));
                    } catch (Exception e) {
                        Log.d("mal", e.toString());
                    }
                }
                AppController.getInstance().getDatabase().levelsDao().insert(levelsList);

                JSONArray cats = jobj.getJSONArray("cats");
                List<CatEntity> catList = new ArrayList<>();
                for (int i = 0; i < cats.length(); i++) {
                    try {
                        JSONObject obj = cats.getJSONObject(i);
                        catList.add(new CatEntity(obj));
                    } catch (Exception e) {
                        Log.d("mal", e.toString());
                    }
                }
                AppController.getInstance().getDatabase().catDao().insert(catList);

                JSONArray posts = jobj.getJSONArray("post");
                List<PostEntity> postList = new ArrayList<>();

                for (int i = 0; i < posts.length(); i++) {
                    try {
                        JSONObject obj = posts.getJSONObject(i);
                        postList.add(new PostEntity(obj));
                    } catch (Exception e) {
                        Log.d("mal", e.toString());
                    }
                }
                AppController.getInstance().getDatabase().postDao().insert(postList);

                DataController.initFiles();
                AsyncDbQuestions.insert(DataController.getLebenindeutschlandtestData(AppController.getInstance().getApplicationContext()));
                AsyncDbSentences.insert();
                // AsyncDbGermans.insertData only schedules its work on the disk executor and
                // returns. DATA_INIT is therefore saved below without waiting for the German data
                // to be inserted.
                AsyncDbGermans.insertData();

                // Reached only when every step above completed without throwing.
                SharedPreferenceHelper.save(AppController.getInstance().getApplicationContext(), "DATA_INIT", "true");
            } catch (Exception e) {
                Log.d("mal", e.toString());
            }
        }
    }

    public static void startInsertData(final String jsonStr) {
        // Returns at once; the parsing and inserts happen on the disk IO thread.
        AppController.getInstance().getAppExecutors().diskIO().execute(() -> {
            insertData(jsonStr);
        });
    }
}
