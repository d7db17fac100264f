/*
 * Checks the import of the bundled data that AppController starts. The row count of each table is
 * compared with the number of items read straight from the raw resources. Imported pages and
 * question images are checked as files on disk. Database reads run on the disk executor through
 * onDisk, and imported() drains that executor twice because the import queues more tasks of its
 * own. The second test changes rows and then calls AsyncDb.startInsertData as a start does, to
 * show that DATA_INIT stops a repeated import while a stored DATA_VERSION of 2 wipes and refills
 * every table.
 */
package com.telnevik;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.preference.PreferenceManager;

import com.telnevik.controller.DataController;
import com.telnevik.db.AsyncDb;
import com.telnevik.db_entities.PostEntity;
import com.telnevik.db_entities.QuestionEntity;
import com.telnevik.utils.SharedPreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

/** The first start's import of the bundled data (AppController.onCreate), once, and again for an older DATA_VERSION. */
public class DataTest extends AppTest {

    /**
     * Same order as the array bundled() builds, so the two arrays compare index by index.
     */
    private static final String[] TABLES = {"levels", "cats", "posts", "questions", "sentences", "GermanCat", "questions2", "GermanSentences"};

    /**
     * A zipped resource is read from its first entry only; a plain one is read whole. Both are
     * decoded as UTF-8.
     */
    private static String raw(int id, boolean zipped) throws Exception {
        try (InputStream in = app().getResources().openRawResource(id)) {
            if (!zipped) return new String(in.readAllBytes(), UTF_8);
            ZipInputStream zip = new ZipInputStream(in);
            zip.getNextEntry();
            return new String(zip.readAllBytes(), UTF_8);
        }
    }

    /** The number of items of each table in the bundled data, in the order of TABLES. */
    private static int[] bundled() throws Exception {
        JSONObject data = new JSONObject(raw(R.raw.data, true));
        JSONObject german = new JSONObject(raw(R.raw.germanwordsdata, true));
        // data holds levels, cats and post, file and sents are plain JSON arrays, and
        // germanwordsdata holds the German cats, questions and sentences.
        return new int[]{data.getJSONArray("levels").length(), data.getJSONArray("cats").length(),
                data.getJSONArray("post").length(), new JSONArray(raw(R.raw.file, false)).length(),
                new JSONArray(raw(R.raw.sents, false)).length(), german.getJSONArray("cats").length(),
                german.getJSONArray("questions").length(), german.getJSONArray("sentences").length()};
    }

    /** Runs on the disk thread, as the app's own reads do (Room refuses the main thread). */
    private static <T> T onDisk(Callable<T> work) throws Exception {
        // get rethrows any failure of work and gives up with a TimeoutException after 30 seconds,
        // so a stuck disk thread fails the test instead of hanging it.
        FutureTask<T> task = new FutureTask<>(work);
        app().getAppExecutors().diskIO().execute(task);
        return task.get(30, TimeUnit.SECONDS);
    }

    private static int[] counts() throws Exception {
        return onDisk(() -> {
            int[] counts = new int[TABLES.length];
            for (int i = 0; i < TABLES.length; i++) {
                // Plain SQL on each table name counts stored rows without needing a DAO method for
                // every table.
                try (Cursor c = app().getDatabase().query("SELECT COUNT(*) FROM " + TABLES[i], null)) {
                    c.moveToFirst();
                    counts[i] = c.getInt(0);
                }
            }
            return counts;
        });
    }

    /** Waits for a start's import: its own task on the disk thread, then the tasks it queues there. */
    private static void imported() throws InterruptedException {
        // The first drain waits for the import task queued at start. That task queues more work on
        // the same executor, and the second drain waits for it; after one drain alone the tables
        // could still be partly filled.
        drainDisk();
        drainDisk();
    }

    @Test
    public void firstStartFillsEveryTableAndUnpacksThePagesAndImages() throws Exception {
        imported();
        assertArrayEquals(bundled(), counts());

        String folder = DataController.getFolderPath(app());
        JSONArray posts = new JSONObject(raw(R.raw.data, true)).getJSONArray("post");
        int pages = 0;
        for (int i = 0; i < posts.length(); i++) {
            String id = posts.getJSONObject(i).getString("id");
            // Every bundled post must be in the table, or get(0) fails. A bundled subject starting
            // with "files/" must be stored as the path of a file that exists after unpacking.
            PostEntity post = onDisk(() -> app().getDatabase().postDao().getPost(id).get(0));
            if (posts.getJSONObject(i).getString("subject").startsWith("files/")) {
                assertTrue(post.getSubject(), new File(post.getSubject()).isFile());
                pages++;
            }
        }
        JSONArray questions = new JSONArray(raw(R.raw.file, false));
        // The ids are joined with a comma before and after each one, the form stared takes: ids 1,
        // 2 and 3 give ",1,2,3,", so every bundled question is fetched in one call.
        StringBuilder ids = new StringBuilder(",");
        for (int i = 0; i < questions.length(); i++) ids.append(questions.getJSONObject(i).getInt("id")).append(',');
        int images = 0;
        for (QuestionEntity question : onDisk(() -> app().getDatabase().questionDao().stared(ids.toString()))) {
            // Type 2 questions keep an image path relative to the app's data folder.
            if (question.getType() == 2) {
                assertTrue(question.getFile_path(), new File(folder + question.getFile_path()).isFile());
                images++;
            }
        }
        // At least two pages and two images must have been checked, so the loops above cannot pass
        // without checking anything.
        assertTrue(pages >= 2 && images >= 2);
    }

    @Test
    public void laterStartsImportNothingUntilAnOlderDataVersionWipesAndImportsAgain() throws Exception {
        imported();
        int[] full = counts();
        // DATA_INIT, stored as "true" after the first import, is what makes a later start skip it.
        assertEquals("true", SharedPreferenceHelper.get(app(), "DATA_INIT"));
        onDisk(() -> {
            // Deleting the levels and marking question 1 as tested make the outcomes tell apart: a
            // skipped import leaves both changes, while a full import restores the levels and
            // clears the mark.
            app().getDatabase().levelsDao().deleteAll();
            app().getDatabase().questionDao().setTested("1");
            return null;
        });

        // the next start, as AppController.onCreate makes it: the deleted levels stay away, nothing is doubled
        AsyncDb.startInsertData(DataController.getData());
        imported();
        int[] second = counts();
        // Levels stay at 0 and every other table keeps its count, so the repeated start added
        // nothing and doubled nothing.
        assertEquals(0, second[0]);
        second[0] = full[0];
        assertArrayEquals(full, second);

        // data of version 2: every table wiped and filled once more, the exam marks gone with it
        SharedPreferenceHelper.save(app(), "DATA_VERSION", "2");
        AsyncDb.startInsertData(DataController.getData());
        imported();
        assertArrayEquals(full, counts());
        assertFalse(onDisk(() -> app().getDatabase().questionDao().stared(",1,").get(0).isTested()));
        assertEquals("3", SharedPreferenceHelper.get(app(), "DATA_VERSION"));
    }

    @Test
    public void theNextStartSwitchesTheAppResourcesToTheChosenLanguage() throws Exception {
        imported();
        // German picked, then the next start (AppController.onCreate) reads it
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("ln", "de").commit();
        // Storing "de" under "ln" and calling onCreate again stands for the next start. The
        // support library's up-button description then has to come from the German resources.
        app().onCreate();
        imported();
        assertEquals("Nach oben", app().getString(R.string.abc_action_bar_up_description));
    }
}
