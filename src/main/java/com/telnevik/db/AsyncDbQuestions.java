/*
 * Runs question-table work through the DAO on the disk I/O executor, so callers never block. Read
 * methods build their filter strings on that thread and pass the resulting list to
 * OnPost.onPostExecute there. They then post the same list to OnPost.onUiThread through the
 * main-thread executor, so the first callback always finishes before the second is queued. Write
 * methods run with no callback. Id lists stored as bracketed text are rewritten, with each bracket
 * swapped for a comma, before they reach the DAO.
 */
package com.telnevik.db;

import android.util.Log;

import com.telnevik.app.AppController;
import com.telnevik.controller.DataController;
import com.telnevik.db_entities.QuestionEntity;
import com.telnevik.utils.FilterHelper;
import com.telnevik.utils.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;

public class AsyncDbQuestions {

    /**
     * Queued on the disk executor, and the method returns at once, so the caller cannot tell when
     * the rows are gone.
     */
    public static void deleteAll() {
        Executor executor = AppController.getInstance().getAppExecutors().diskIO();

        executor.execute(() -> AppController.getInstance().getDatabase().questionDao().deleteAll());
    }

    public static void getPractice(FilterHelper filterHelper, String allTestLevels, OnPost onPost){
        Executor executor = AppController.getInstance().getAppExecutors().diskIO();

        executor.execute(() -> {
            //اختبار كل مستويات الدولة
            int state = 0;
            // allTestLevels is compared as text, so only "true" in any letter case keeps state at
            // 0. Any other value, "false" included, passes the current state id to the DAO.
            if (!allTestLevels.equalsIgnoreCase("true")) {
                state = DataController.getStateID();
            }
            // Each filter string stays empty unless its switch is on, so a null filterHelper sends
            // four empty strings to the DAO.
            String types = "";
            String rightAnswerIds = "";
            String wrongAnswerIds = "";
            String unansweredIds = "";
            if (filterHelper != null) {
                //الانواع
                if (filterHelper.getTypes() != null &&
                        !filterHelper.getTypes().isEmpty() &&
                        !filterHelper.getTypes().equalsIgnoreCase("null")) {
                    types = filterHelper.getTypes();
                    // Turns a list such as "[4,7]" into ",4,7,", so every id sits between commas.
                    types = types.replaceAll("\\[", ",");
                    types = types.replaceAll("]", ",");
                }

                //الاجايات الصحيحة
                if (filterHelper.getAnswerRight().equalsIgnoreCase("true")) {
                    rightAnswerIds = SharedPreferenceHelper.get(AppController.getInstance().getApplicationContext(), "user_right_answers");
                    // A stored value of "null" skips the rewrite and is passed on as that text.
                    if (!rightAnswerIds.equalsIgnoreCase("null")) {
                        rightAnswerIds = rightAnswerIds.replaceAll("\\[", ",");
                        rightAnswerIds = rightAnswerIds.replaceAll("]", ",");
                    }
                }

                //الاجايات الخطا
                if (filterHelper.getAnswerWrong().equalsIgnoreCase("true")) {
                    wrongAnswerIds = SharedPreferenceHelper.get(AppController.getInstance().getApplicationContext(), "user_wrong_answers");
                    if (!wrongAnswerIds.equalsIgnoreCase("null")) {
                        wrongAnswerIds = wrongAnswerIds.replaceAll("\\[", ",");
                        wrongAnswerIds = wrongAnswerIds.replaceAll("]", ",");
                    }
                }

                //غير المختبرة
                if (filterHelper.getNotAnswered().equalsIgnoreCase("true")) {
                    String right = SharedPreferenceHelper.get(AppController.getInstance().getApplicationContext(), "user_right_answers");
                    if (!right.equalsIgnoreCase("null")) {
                        right = right.replaceAll("\\[", ",");
                        right = right.replaceAll("]", ",");
                        // Ids from both stored lists are appended into one string; for example
                        // "[1,2]" and "[3]" give ",1,2,,3,".
                        unansweredIds += right;
                    }
                    String wrong = SharedPreferenceHelper.get(AppController.getInstance().getApplicationContext(), "user_wrong_answers");
                    if (!wrong.equalsIgnoreCase("null")) {
                        wrong = wrong.replaceAll("\\[", ",");
                        wrong = wrong.replaceAll("]", ",");
                        unansweredIds += wrong;
                    }
                }
            }
            List<QuestionEntity> questionEntities = AppController.getInstance().getDatabase().questionDao().getPractice(types, rightAnswerIds, wrongAnswerIds, unansweredIds, state);


            // Called on the disk thread; onUiThread is queued only after this returns, and both
            // receive the same list.
            onPost.onPostExecute(questionEntities);

            Executor mainExecutor = AppController.getInstance().getAppExecutors().mainThread();
            mainExecutor.execute(() -> onPost.onUiThread(questionEntities));
        });
    }

    /**
     * Parsing and inserting both happen on the disk executor, and the caller gets no signal of
     * success or failure.
     */
    public static void insert(String json) {
        Executor executor = AppController.getInstance().getAppExecutors().diskIO();

        executor.execute(() -> {
            insertData(json);
        });
    }

    /**
     * Builds one entity per array element. An element that fails to convert is logged and skipped,
     * so the rest are still inserted. If the text is not a JSON array, nothing is inserted and the
     * error is only logged.
     */
    private static void insertData(String json) {
        try {
            JSONArray questions = new JSONArray(json);
            List<QuestionEntity> list = new ArrayList<>();
            for (int i = 0; i < questions.length(); i++) {
                try {
                    QuestionEntity questionEntity = new QuestionEntity(questions.getJSONObject(i));
                    list.add(questionEntity);
                } catch (Exception e) {
                    Log.d("mal", e.toString());
                }
            }
            AppController.getInstance().getDatabase().questionDao().insert(list);

        } catch (Exception e) {
            Log.d("mal", e.toString());
        }
    }

    /**
     * Combines two DAO queries, one across all sections and one for the current state, into one
     * list with the state questions appended after the general ones.
     */
    public static void quiz(OnPost onPost) {
        Executor executor = AppController.getInstance().getAppExecutors().diskIO();

        executor.execute(() -> {
            //جلب الاسئلة من كل الاقسام
            List<QuestionEntity> all = AppController.getInstance().getDatabase().questionDao().quiz();
            //جلب الاسئلة من هذا القسم
            List<QuestionEntity> state = AppController.getInstance().getDatabase().questionDao().quizState(DataController.getStateID());

            // When both queries come back empty, the result is an empty list and no top-up query
            // runs.
            if (all.size() == 0 && state.size() == 0) {
                all = new ArrayList<>();
            } else {
                // Tops the state part up to three; with one state question, quizStateTested is
                // asked for 3 - 1 = 2 more.
                if (state.size() < 3) {
                    //حل في حال لم يكن في هذا القسم الاسئلة الكافية
                    List<QuestionEntity> testedState = AppController.getInstance().getDatabase().questionDao().quizStateTested(DataController.getStateID(), 3 - state.size());
                    state.addAll(testedState);
                }
                all.addAll(state);
            }
            onPost.onPostExecute(all);
            //update ui
            List<QuestionEntity> finalAll = all;
            Executor mainExecutor = AppController.getInstance().getAppExecutors().mainThread();
            mainExecutor.execute(() -> onPost.onUiThread(finalAll));
        });
    }

    /**
     * Callback pair for the read methods: onPostExecute runs on the disk thread, then onUiThread
     * runs on the main thread, both with the same list.
     */
    public interface OnPost {
        void onPostExecute(List<QuestionEntity> questionEntities);

        void onUiThread(List<QuestionEntity> questionEntities);
    }

    public static void reset() {
        Executor executor = AppController.getInstance().getAppExecutors().diskIO();

        executor.execute(() -> AppController.getInstance().getDatabase().questionDao().reset());
    }

    /**
     * Passes the id string straight to the DAO on the disk executor; no callback reports
     * completion.
     */
    public static void setTested(String id) {
        Executor executor = AppController.getInstance().getAppExecutors().diskIO();

        executor.execute(() -> AppController.getInstance().getDatabase().questionDao().setTested(id));
    }

    /**
     * Loads the questions named in questionIds, a bracketed list rewritten the same way as in
     * getPractice.
     */
    public static void stared(String questionIds, OnPost onPost) {
        Executor executor = AppController.getInstance().getAppExecutors().diskIO();

        executor.execute(() -> {
            String ids = "";
            if (questionIds != null && !questionIds.isEmpty() && !questionIds.equalsIgnoreCase("null")) {
                ids = questionIds.replaceAll("\\[", ",");
                ids = ids.replaceAll("]", ",");
            }
            List<QuestionEntity> questionEntities;
            // Empty, blank or "null" input skips the DAO and yields an empty list, but both
            // callbacks still fire.
            if (!ids.trim().isEmpty() && !ids.equalsIgnoreCase("null")) {
                questionEntities = AppController.getInstance().getDatabase().questionDao().stared(ids);
            } else {
                questionEntities = new ArrayList<>();
            }
            onPost.onPostExecute(questionEntities);
            Executor mainExecutor = AppController.getInstance().getAppExecutors().mainThread();
            mainExecutor.execute(() -> onPost.onUiThread(questionEntities));
        });
    }

}
