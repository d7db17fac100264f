/*
 * Fills and reads the sentence table on the disk I/O executor. insert opens the bundled raw
 * resource and passes the stream through CryptoUtils.doCrypto and then DataController.handleStream
 * to get JSON text. It then stores one row per array element. getAllSentences reads every row and
 * hands the list to OnPost, first on the disk thread and then on the main thread.
 */
package com.telnevik.db;

import android.util.Log;

import com.telnevik.R;
import com.telnevik.app.AppController;
import com.telnevik.controller.DataController;
import com.telnevik.db_entities.SentenceEntity;
import com.telnevik.utils.CryptoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;

public class AsyncDbSentences {

    /**
     * onPostExecute runs on the disk thread; onUiThread is queued to the main thread only after it
     * returns, with the same list.
     */
    public interface OnPost {
        void onPostExecute(List<SentenceEntity> sentenceEntities);
        void onUiThread(List<SentenceEntity> sentenceEntities);
    }

    public static void getAllSentences(OnPost onPost) {
        Executor executor = AppController.getInstance().getAppExecutors().diskIO();

        executor.execute(() -> {
            List<SentenceEntity> sentenceEntities = AppController.getInstance().getDatabase().sentenceDao().getAll();

            onPost.onPostExecute(sentenceEntities);

            Executor mainExecutor = AppController.getInstance().getAppExecutors().mainThread();
            mainExecutor.execute(() -> onPost.onUiThread(sentenceEntities));
        });
    }

    public static void insert() {
        Executor executor = AppController.getInstance().getAppExecutors().diskIO();

        executor.execute(() -> {
            // Any failure while reading or converting the resource is logged, and nothing is
            // inserted.
            try {
                String json = DataController.handleStream(CryptoUtils.doCrypto(AppController.getInstance().getApplicationContext().getResources().openRawResource(R.raw.sents)));
                insertData(json);
            } catch (Exception e) {
                Log.d("mal", e.toString());
            }
        });
    }

    /**
     * A malformed element is logged and skipped, while a malformed array aborts the whole insert.
     */
    private static void insertData(String json) {
        try {
            JSONArray sentences = new JSONArray(json);
            List<SentenceEntity> list = new ArrayList<>();
            for (int i = 0; i < sentences.length(); i++) {
                try {
                    SentenceEntity sentenceEntity = new SentenceEntity(sentences.getJSONObject(i));
                    list.add(sentenceEntity);
                } catch (Exception e) {
                    Log.d("mal", e.toString());
                }
            }
            AppController.getInstance().getDatabase().sentenceDao().insert(list);

        } catch (Exception e) {
            Log.d("mal", e.toString());
        }
    }
}
