/*
 * Tracks per-question progress in SharedPreferences as three JSON arrays of ints: right answers,
 * wrong answers and starred questions. Every read parses the stored string afresh through
 * listizeJson, and every write saves the whole array again. makeRight and makeWrong add an id to
 * one list and then remove it from the other, which keeps the right and wrong lists apart. star
 * toggles membership instead. All access goes through AppController.getInstance(), so the
 * application instance must already be set.
 */
package com.telnevik.controller;

import android.util.Log;

import com.telnevik.app.AppController;
import com.telnevik.utils.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UserDataController {
    /**
     * Returns 1 for right, -1 for wrong and 0 for unanswered. The right list is checked first, so
     * an id found in both lists reports 1. Each call parses both stored lists.
     */
    public static int getQuestionState(int question_id) {
        if (getRightAnswers().contains(question_id)) {
            return 1;
        } else if (getWrongAnswers().contains(question_id)) {
            return -1;
        } else {
            return 0;
        }
    }


    public static int getQuestionStar(int serverId) {
        if (getStarQuestions().contains(serverId)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Example: if id 7 is in wrong [7] and not in right, 7 is appended to right and then removed
     * from wrong, leaving wrong as []. An id already right is not added a second time.
     */
    public static void makeRight(int question_id) {
        // If the stored text can't be parsed as a JSON array, the exception is logged and jl stays
        // null. A fresh array then replaces it, which overwrites the old stored value on save.
        JSONArray jl = null;
        try {
            jl = new JSONArray(SharedPreferenceHelper.get(AppController.getInstance().getApplicationContext(), "user_right_answers"));
        } catch (Exception e) {
            Log.d("mal", e.toString());
        }
        //check if not already in the right answers
        if (getQuestionState(question_id) != 1) {
            //if not add it
            try {
                if (jl == null)
                    jl = new JSONArray();
                jl.put(question_id);
                SharedPreferenceHelper.save(AppController.getInstance().getApplicationContext(), "user_right_answers", jl.toString());
            } catch (Exception e) {
                Log.d("mal", "make right " + e.toString());
            }
        }
        //remove it from wrong anwers
        removeFromWrong(question_id);
    }

    /**
     * Mirror of makeRight. The id is appended to the wrong list unless it is already there, then
     * removed from the right list.
     */
    public static void makeWrong(int question_id) {
        JSONArray jl = null;
        try {
            jl = new JSONArray(SharedPreferenceHelper.get(AppController.getInstance().getApplicationContext(), "user_wrong_answers"));
        } catch (Exception e) {
            Log.d("mal", e.toString());
        }
        //check if not already in the wrong answers
        if (getQuestionState(question_id) != -1) {
            //if not add it
            try {
                if (jl == null)
                    jl = new JSONArray();
                jl.put(question_id);
                SharedPreferenceHelper.save(AppController.getInstance().getApplicationContext(), "user_wrong_answers", jl.toString());
            } catch (Exception e) {
                Log.d("mal", "make wrong " + e.toString());
            }
        }
        //remove it from right answers
        removeFromRight(question_id);
    }

    /**
     * Toggles the star. An absent id is appended, and a present one is removed, so star(12) called
     * twice leaves the list as it was.
     */
    public static void star(int serverId) {
        JSONArray jl = null;
        try {
            jl = new JSONArray(SharedPreferenceHelper.get(AppController.getInstance().getApplicationContext(), "user_star_answers"));
        } catch (Exception e) {
            Log.d("mal", e.toString());
        }
        //check if not already starred
        if (getQuestionStar(serverId) != 1) {
            //if not add it
            try {
                if (jl == null)
                    jl = new JSONArray();
                jl.put(serverId);
                SharedPreferenceHelper.save(AppController.getInstance().getApplicationContext(), "user_star_answers", jl.toString());
            } catch (Exception e) {
                Log.d("mal", "make right " + e.toString());
            }
        } else {
            try {
                removeFromStar(serverId);
            } catch (Exception e) {
                Log.d("mal", e.toString());
            }
        }
    }

    private static void removeFromWrong(int question_id) {
        List<Integer> wrongAnswers = getWrongAnswers();
        if (wrongAnswers.contains(question_id)) {
            // The value is removed through its index because remove(int) on a List<Integer>
            // removes by position. Passing the id directly would delete the wrong element or
            // throw. Only the first occurrence goes.
            wrongAnswers.remove(wrongAnswers.indexOf(question_id));
            SharedPreferenceHelper.save(AppController.getInstance().getApplicationContext(), "user_wrong_answers", jsonizeList(wrongAnswers));
        }
    }

    /**
     * Same index-based removal as removeFromWrong, applied to the starred list.
     */
    private static void removeFromStar(int serverId) {
        List<Integer> answers = getStarQuestions();
        if (answers.contains(serverId)) {
            answers.remove(answers.indexOf(serverId));
            SharedPreferenceHelper.save(AppController.getInstance().getApplicationContext(), "user_star_answers", jsonizeList(answers));
        }
    }

    /**
     * Same index-based removal as removeFromWrong, applied to the right list.
     */
    private static void removeFromRight(int question_id) {
        List<Integer> rightAnswers = getRightAnswers();
        if (rightAnswers.contains(question_id)) {
            rightAnswers.remove(rightAnswers.indexOf(question_id));
            SharedPreferenceHelper.save(AppController.getInstance().getApplicationContext(), "user_right_answers", jsonizeList(rightAnswers));
        }
    }

    /**
     * Returns a newly parsed list on each call. Changing it does not touch the stored data until
     * it is saved again.
     */
    public static List<Integer> getRightAnswers() {
        return listizeJson(SharedPreferenceHelper.get(AppController.getInstance().getApplicationContext(), "user_right_answers"));
    }

    public static List<Integer> getStarQuestions() {
        return listizeJson(SharedPreferenceHelper.get(AppController.getInstance().getApplicationContext(), "user_star_answers"));
    }

    public static List<Integer> getWrongAnswers() {
        return listizeJson(SharedPreferenceHelper.get(AppController.getInstance().getApplicationContext(), "user_wrong_answers"));
    }

    /**
     * A null or empty list gives "[]". Otherwise it gives the array text, for example [3, 5]
     * becomes "[3,5]".
     */
    private static String jsonizeList(List<Integer> ids) {
        String result = "[]";
        if (ids != null && ids.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (Integer ix : ids) {
                jsonArray.put(ix);
            }
            result = jsonArray.toString();
        }
        return result;
    }

    /**
     * A null, empty or "null" string gives an empty list. A JSONException is printed and the
     * elements added so far are kept. For example, "[1,2,\"x\"]" fails at getInt on "x" and
     * returns [1, 2].
     */
    private static List<Integer> listizeJson(String jsonArray) {
        List<Integer> result = new ArrayList<>();
        if (jsonArray != null && !jsonArray.isEmpty() && !jsonArray.equalsIgnoreCase("null")) {
            try {
                JSONArray jl = new JSONArray(jsonArray);
                for (int i = 0; i < jl.length(); i++) {
                    result.add(jl.getInt(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
