/*
 * Quiz question holding a question text, four answer options, a parallel set of Ar-suffixed texts,
 * the correct answers as JSON text, an optional file path and a tested flag. It is built from an
 * id alone, from a full argument list or from a JSON object. toJson writes the same keys the JSON
 * constructor reads, so a question survives a round trip through text. equals compares only
 * serverId, and getOrder relies on that to find the question in a list shared through
 * AppController.
 */
package com.telnevik.modle;

import android.util.Log;

import androidx.room.ColumnInfo;

import com.telnevik.app.AppController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Question {


    /**
     * Sets only serverId; since equals looks at nothing else, such a bare instance matches a full
     * question with the same id in list lookups.
     */
    public Question(int id) {
        this.serverId = id;
    }

    @ColumnInfo(name = "serverId")
    private int serverId;
    @ColumnInfo(name = "category")
    private int category;
    @ColumnInfo(name = "type")
    private int type;

    @ColumnInfo(name = "right_answer")
    private String right_answer;
    @ColumnInfo(name = "file_path")
    private String file_path;
    @ColumnInfo(name = "text")
    private String text;
    @ColumnInfo(name = "textAr")
    private String textAr;
    @ColumnInfo(name = "answer1")
    private String answer1;
    @ColumnInfo(name = "answer2")
    private String answer2;
    @ColumnInfo(name = "answer3")
    private String answer3;
    @ColumnInfo(name = "answer4")
    private String answer4;
    @ColumnInfo(name = "answer1Ar")
    private String answer1Ar;
    @ColumnInfo(name = "answer2Ar")
    private String answer2Ar;
    @ColumnInfo(name = "answer3Ar")
    private String answer3Ar;
    @ColumnInfo(name = "answer4Ar")
    private String answer4Ar;
    /**
     * Starts false and changes only through the full constructor, the "isTested" JSON key or
     * setTested.
     */
    @ColumnInfo(name = "isTested")
    private boolean isTested = false;

    /**
     * Index 1, 2 and 3 give answer2, answer3 and answer4, so the index is zero-based; every other
     * value, including 0, negatives and numbers above 3, falls through to answer1. Both answer(0)
     * and answer(7) return answer1.
     */
    public String answer(int i) {
        switch (i) {
            case 1:
                return answer2;


            case 2:
                return answer3;


            case 3:
                return answer4;

        }
        return answer1;
    }

    /**
     * Same index mapping as answer, applied to the Ar-suffixed options.
     */
    public String arAnswer(int i) {

        switch (i) {
            case 1:
                return answer2Ar;


            case 2:
                return answer3Ar;

            case 3:
                return answer4Ar;


        }
        return answer1Ar;
    }


    /**
     * Two questions with the same serverId are equal whatever their texts. The argument is cast
     * without a type check, so it must be a non-null Question.
     */
    @Override
    public boolean equals(Object obj) {
        return this.serverId == ((Question) obj).serverId;
    }

    public String getAnswer1() {
        return answer1;
    }

    public String getAnswer1Ar() {
        return answer1Ar;
    }

    public String getAnswer2() {
        return answer2;
    }

    public String getAnswer2Ar() {
        return answer2Ar;
    }

    public String getAnswer3() {
        return answer3;
    }

    public String getAnswer3Ar() {
        return answer3Ar;
    }

    public String getAnswer4() {
        return answer4;
    }

    public String getAnswer4Ar() {
        return answer4Ar;
    }

    public int getCategory() {
        return category;
    }

    /**
     * replaceAll removes every occurrence of "files" in the path, not only a leading one:
     * "files/img/a.png" becomes "/img/a.png". A null path stays null.
     */
    public String getFile_path() {
        return this.file_path == null ? null : this.file_path.replaceAll("files", "");
    }

    /**
     * Returns the 1-based position of this question in the shared AppController list, matched by
     * serverId through equals: the third element gives 3. An absent question gives indexOf -1 and
     * thus 0. If the lookup throws, for example on a null list, the error is logged and 0 is
     * returned without adding 1.
     */
    public int getOrder() {
        int index = 0;
        try {
            index = AppController.getInstance().array.indexOf(this);
        } catch (Exception e) {
            Log.d("mal", "getOrder " + e.toString());

            return index;
        }

        return index + 1;
    }

    /**
     * right_answer is expected to be JSON array text of ints: "[1,3]" gives [1, 3]. Malformed or
     * missing (null) text gives an empty list. If a later element is not an int, the elements read
     * before it are kept.
     */
    public ArrayList<Integer> getRightAnswersArray() {
        // A new list is made on each call, so callers may change it without touching the stored
        // right_answer text.
        ArrayList<Integer> list = new ArrayList<Integer>();
        if (right_answer == null) return list;

        try {
            JSONArray jsonArray = new JSONArray(right_answer);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getInt(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    public String getRight_answer() {
        return right_answer;
    }

    public int getServerId() {
        return serverId;
    }

    public String getText() {
        return text;
    }

    public String getTextAr() {
        return textAr;
    }

    public int getType() {
        return type;
    }


    public boolean isTested() {
        return isTested;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public void setAnswer3(String answer3) {
        this.answer3 = answer3;
    }

    public void setAnswer4(String answer4) {
        this.answer4 = answer4;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setRight_answer(String right_answer) {
        this.right_answer = right_answer;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setTested(boolean tested) {
        isTested = tested;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Keys follow the JSON constructor: category goes under "state", right_answer under "rights",
     * options under "option1" to "option4Ar". The raw file_path is written, not getFile_path, so
     * the "files" text is kept. JSONObject.put drops a key whose value is null, which the
     * constructor handles through its has checks.
     */
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", this.serverId);
        jsonObject.put("state", this.category);
        jsonObject.put("type", this.type);
        jsonObject.put("rights", this.right_answer);
        jsonObject.put("file", this.file_path);
        jsonObject.put("text", this.text);
        jsonObject.put("textAr", this.textAr);
        jsonObject.put("option1", this.answer1);
        jsonObject.put("option2", this.answer2);
        jsonObject.put("option3", this.answer3);
        jsonObject.put("option4", this.answer4);
        jsonObject.put("option1Ar", this.answer1Ar);
        jsonObject.put("option2Ar", this.answer2Ar);
        jsonObject.put("option3Ar", this.answer3Ar);
        jsonObject.put("option4Ar", this.answer4Ar);
        jsonObject.put("isTested", this.isTested);
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        // Returns the question text, which is null when none was given.
        return this.text;
    }
  /**
   * Arguments map one to one onto the fields, in the same order that toJson writes their keys.
   */
  public Question(int id, int category,int type, String rightAnswer, String filePath, String textAsk, String askTextAr,
                    String answer1, String answer2, String answer3, String answer4, String answer1Ar,
                    String answer2Ar, String answer3Ar, String answer4Ar, boolean isTested) {
        this.serverId = id;
        this.category  =  category ;
        this.type = type;
        this.right_answer = rightAnswer;
        this.file_path = filePath;
        this.text = textAsk;
        this.textAr = askTextAr;
        this.answer1 = answer1;
        this.answer2 = answer2;
        this.answer3 = answer3;
        this.answer4 = answer4;
        this.answer1Ar = answer1Ar;
        this.answer2Ar = answer2Ar;
        this.answer3Ar = answer3Ar;
        this.answer4Ar = answer4Ar;
        this.isTested = isTested;

    }

    /**
     * Only "id" is required and must be an int. A missing key leaves category and type at 0, the
     * strings null and isTested false. A present "rights" is kept as raw text and turned into
     * numbers later by getRightAnswersArray.
     */
    public Question(JSONObject jsonObject) throws JSONException {

        this.serverId = jsonObject.getInt("id");
        this.category = 0;
        if (jsonObject.has("state")) {
            this.category = jsonObject.getInt("state");


        }
        if (jsonObject.has("type")) {
            this.type = jsonObject.getInt("type");


        }
        if (jsonObject.has("rights")) {
            this.right_answer = jsonObject.getString("rights");


        }
        // For file, option3, option4 and their Ar forms, a failed read is logged and the field
        // stays null, so the question is still built. A failed read of text, textAr, option1,
        // option2 or their Ar forms throws JSONException out of the constructor.
        if (jsonObject.has("file")) {
            try {
                this.file_path = jsonObject.getString("file");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has("text")) {
            this.text = jsonObject.getString("text");

        }
        if (jsonObject.has("textAr")) {
            this.textAr = jsonObject.getString("textAr");

        }
        if (jsonObject.has("option1")) {
            this.answer1 = jsonObject.getString("option1");
        }
        if (jsonObject.has("option2")) {

            this.answer2 = jsonObject.getString("option2");

        }

        if (jsonObject.has("option3")) {
            try {
                this.answer3 = jsonObject.getString("option3");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonObject.has("option4")) {
            try {
                this.answer4 = jsonObject.getString("option4");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if (jsonObject.has("option1Ar")) {
            this.answer1Ar = jsonObject.getString("option1Ar");

        }
        if (jsonObject.has("option2Ar")) {

            this.answer2Ar = jsonObject.getString("option2Ar");

        }

        if (jsonObject.has("option3Ar")) {
            try {
                this.answer3Ar = jsonObject.getString("option3Ar");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (jsonObject.has("option4Ar")) {
            try {
                this.answer4Ar = jsonObject.getString("option4Ar");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Any exception here is logged and isTested keeps its default of false.
        if (jsonObject.has("isTested")) {
            try {
                this.isTested = jsonObject.getBoolean("isTested");

            } catch (Exception e) {
                Log.d("mal", e.toString());
            }
        }


    }
}
