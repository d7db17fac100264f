/*
 * Loads and stores German-language data. Reads go through the German category, sentence and
 * question DAOs on the disk IO executor and hand each list to a single-method callback.
 * insertData, started by AsyncDb during the first load, also runs on the disk IO executor. It
 * passes a raw resource through CryptoUtils and unzips the result into the app's files folder. It
 * then reads the extracted JSON into a string, deletes the file and hands the string to insert,
 * which parses three arrays and writes each one with its DAO.
 */
package com.telnevik.db;

import android.util.Log;

import com.telnevik.R;
import com.telnevik.app.AppController;
import com.telnevik.controller.DataController;
import com.telnevik.modle.GermanCat;
import com.telnevik.modle.GermanSentences;
import com.telnevik.modle.questions2;
import com.telnevik.utils.CryptoUtils;
import com.telnevik.utils.WorteraufdeutschUtils;
import com.telnevik.utils.ZippingHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncDbGermans {

    /**
     * These interfaces have a single callback, invoked on whatever thread produced the data, so a
     * UI caller must switch to the main thread itself.
     */
    public interface onPost {
        void onPostExecute(List<GermanCat> datas);
    }

    public interface onPost2 {
        void onPostExecute(List<questions2> datas);
    }

    public interface onPost3 {
        void onPostExecute(List<GermanSentences> datas);
    }
    public static void getGermanCat(final String levelId, final onPost onPostListener) {
        // The "#TERM" level is served from WorteraufdeutschUtils without touching the database,
        // synchronously on the caller's thread. A null levelId throws here.
        if (levelId.equals("#TERM")){
            onPostListener.onPostExecute(WorteraufdeutschUtils.getTermsLibraryCards());
        }else {
            AppController.getInstance().getAppExecutors().diskIO().execute(() -> {
                final List<GermanCat> datas = AppController.getInstance().getDatabase().germanCatDao().getCat(levelId);
                onPostListener.onPostExecute(datas);
            });
        }
    }
    public static void getGermanSentences(final int cat, final onPost3 onPostListener) {
        AppController.getInstance().getAppExecutors().diskIO().execute(() -> {
            final List<GermanSentences> datas = AppController.getInstance().getDatabase().germanSentencesDao().getAll(cat);
            onPostListener.onPostExecute(datas);
        });
    }
    /**
     * Works like getGermanSentences but filters by a set string through the DAO's getSet query.
     */
    public static void getSetGermanSentences(final String set, final onPost3 onPostListener) {
        AppController.getInstance().getAppExecutors().diskIO().execute(() -> {
            final List<GermanSentences> datas = AppController.getInstance().getDatabase().germanSentencesDao().getSet(set);
            onPostListener.onPostExecute(datas);
        });
    }

    public static void getQuestions2(final int catId, final onPost2 onPostListener) {
        AppController.getInstance().getAppExecutors().diskIO().execute(() -> {
            final List<questions2> datas = AppController.getInstance().getDatabase().question2Dao().loadQuestion(catId);
            onPostListener.onPostExecute(datas);
        });
    }

    /**
     * "cats", "questions" and "sentences" are read in that order. A missing array throws to the
     * outer handler, which logs it; the arrays after it are skipped while earlier inserts stay.
     */
    private static void insert(String jsonStr) {
        try {
            JSONObject jobj = new JSONObject( jsonStr );

            JSONArray cats = jobj.getJSONArray("cats");
            List<GermanCat> catList = new ArrayList<>();
            for (int i = 0; i < cats.length(); i++) {
                // A bad element is logged and skipped without stopping the loop.
                try {
                    JSONObject obj = cats.getJSONObject(i);
                    catList.add( new GermanCat(obj));
                } catch (Exception e) {
                    Log.d("mal",e.toString());
                }
            }
            AppController.getInstance().getDatabase().germanCatDao().insert(catList);

            JSONArray questions2Array =  jobj.getJSONArray("questions");
            List<questions2> questions2List = new ArrayList<>();
            for (int i = 0; i < questions2Array.length(); i++) {
                try {
                    JSONObject obj = questions2Array.getJSONObject(i);
                    questions2List.add( new questions2(obj));
                } catch (Exception e) {
                    Log.d("mal",e.toString());
                }
            }

            AppController.getInstance().getDatabase().question2Dao().insert(questions2List);

            JSONArray sentencesArray = jobj.getJSONArray("sentences");
            List<GermanSentences> germanSentencesList = new ArrayList<>();
            for (int i = 0; i < sentencesArray.length(); i++) {
                try {
                    JSONObject obj = sentencesArray.getJSONObject(i);
                    germanSentencesList.add( new GermanSentences(obj));
                } catch (Exception e) {
                    Log.d("mal",e.toString());
                }
            }
            AppController.getInstance().getDatabase().germanSentencesDao().insert(germanSentencesList);

        } catch (Exception e){
            Log.d("mal",e.toString());
        }
    }

    static void insertData() {
        AppController.getInstance().getAppExecutors().diskIO().execute(() -> {
            try {
                // Extraction must finish before the file below is opened, because the JSON is read
                // from the unzipped output.
                ZippingHelper.unzipStream(CryptoUtils.doCrypto(AppController.getInstance().getApplicationContext().getResources().openRawResource(R.raw.germanwordsdata)), DataController.getFolderPath(AppController.getInstance().getApplicationContext()) + "/files");

                File file = new File(DataController.getFolderPath(AppController.getInstance().getApplicationContext()) + "/files/germanwordsdata.json");
                try (FileInputStream fis = new FileInputStream(file)) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    // Lines are appended without line breaks. In valid JSON, newlines sit only
                    // between tokens, so dropping them leaves the parsed data the same.
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line);
                    }

                    // The extracted file is removed once its content is in memory. If deletion
                    // fails, it is scheduled for removal when the VM exits.
                    boolean deleted = file.delete();
                    if (!deleted) {
                        file.deleteOnExit();
                    }

                    // Parsing and all three inserts run on this same IO thread.
                    insert(stringBuilder.toString());
                }
            } catch (Exception e){
                // Any failure, such as a missing extracted file, is only logged, and the German
                // tables stay unfilled for this run.
                Log.d("mal",e.toString());
            }

        });
    }
}
