/*
 * Keeps a list of active filter codes fed by two spinners and by one-shot preference flags, and
 * shows each code as a removable chip in a horizontal row. Type-spinner picks are stored as 100 +
 * position and answer-spinner picks as 200 + position. refreshView rebuilds the chip row from that
 * list, and the getters decode it into strings for the owner. Adding or removing a chip calls the
 * supplied listener with a null view so the owner can reload.
 */
package com.telnevik.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telnevik.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FilterHelper {
    private LinearLayout root;
    private Context context;
    private Spinner answerSpinner;
    private Spinner typeSpinner;

    /**
     * Holds codes in insertion order; chip positions match list indices, and removal depends on
     * that.
     */
    private List<Integer> choices = new ArrayList<>();
    private View.OnClickListener listener;
    private HorizontalScrollView horizontalScrollView;

    public FilterHelper(Context context, LinearLayout root, Spinner type, Spinner answer,HorizontalScrollView horizontalScrollView, View.OnClickListener listener){
        this.context = context;
        this.root = root;
        this.typeSpinner = type;
        this.answerSpinner = answer;
        this.listener = listener;
        this.horizontalScrollView = horizontalScrollView;
        init();
    }


    /**
     * index is the choice's position in the list when the chip is built. A tap removes by position
     * through List.remove(int), then rebuilds all chips so each remaining chip gets a fresh index.
     */
    private void addFilter (final int index, String title){
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item,null);
        TextView textView = view.findViewById(R.id.text);
        textView.setText(title);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(4,4,4,4);
        view.setLayoutParams(params);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choices.remove(index);
                refreshView();
                refresh();
            }
        });
        root.addView(view);
        // Runs once per chip added, so rebuilding three chips notifies the listener three times.
        refresh();
    }

    private void init(){
        root.removeAllViews();
        if(typeSpinner!=null) {
            typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is never stored, and picking a code that is already stored is
                    // ignored; for example, type position 3 becomes 103.
                    if (position > 0) {
                        if (!choices.contains(100 + position)) {
                            choices.add(100 + position);
                            refreshView();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if(answerSpinner!=null) {
            answerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        if (!choices.contains(200 + position)) {
                            choices.add(200 + position);
                            refreshView();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        // After 300 ms on the main thread, each preference flag stored as "true" adds its answer
        // code. The flag is then overwritten with "null" so it applies only once, since save drops
        // blank strings.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (SharedPreferenceHelper.get(context, "SHOW_RIGHT").equalsIgnoreCase("true")) {
                    choices.add(201);
                    refreshView();
                    SharedPreferenceHelper.save(context, "SHOW_RIGHT", "null");
                }
                if (SharedPreferenceHelper.get(context, "SHOW_WRONG").equalsIgnoreCase("true")) {
                    choices.add(202);
                    refreshView();
                    SharedPreferenceHelper.save(context, "SHOW_WRONG", "null");
                }
                if (SharedPreferenceHelper.get(context, "SHOW_NOT_ANSWERED").equalsIgnoreCase("true")) {
                    choices.add(203);
                    refreshView();
                    SharedPreferenceHelper.save(context, "SHOW_NOT_ANSWERED", "null");
                }
            }
        },300);



    }

    private void refresh(){
        if(listener!=null){
            listener.onClick(null);
        }

    }

    private void refreshView(){
        // An empty list hides the row; otherwise every chip is rebuilt from scratch.
        if(choices.size()>0){
            root.removeAllViews();
            root.setVisibility(View.VISIBLE);

            Log.d("mal",choices.toString());
            for (int i=0;i<choices.size();i++){
                try {
                    int choice = choices.get(i);
                    // Codes 101 to 200 index the types array by code minus 100, and codes above
                    // 200 index the answers array by code minus 200; for example, 202 shows
                    // answers[2]. An index past the array end throws and is only logged, so that
                    // chip is skipped.
                    if(choice>100) {
                        if (choice <= 200) {
                            String titles[] = context.getResources().getStringArray(R.array.types);
                            int index = choice - 100;
                            addFilter(i,titles[index]);
                        } else {
                            String titles[] = context.getResources().getStringArray(R.array.answers);
                            int index = choice - 200;
                            addFilter(i,titles[index]);
                        }
                    }
                }catch (Exception e){
                    Log.d("mal","for "+e.toString());
                }
            }
            // The 100 ms delay lets the new chips be laid out before the row scrolls to its right
            // end, bringing the newest chip into view.
            horizontalScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                }
            },100);
        }else{
            root.removeAllViews();
            root.setVisibility(View.GONE);

        }
    }

    /**
     * The three answer getters return the string "true" when their code is selected and "null"
     * otherwise, the same values used in preferences.
     */
    public String getAnswerRight (){
        if(choices.contains(201)){
            return "true";
        }else{
            return "null";
        }
    }
    public String getAnswerWrong (){
        if(choices.contains(202)){
            return "true";
        }else{
            return "null";
        }
    }

    public String getNotAnswered (){
        if(choices.contains(203)){
            return "true";
        }else{
            return "null";
        }
    }
    /**
     * Only type codes 101 to 104 are reported, as a JSON array in that fixed order; for example,
     * codes 103 and 101 give "[1,3]". With none selected it returns the string "null".
     */
    public String getTypes(){
        JSONArray array = new JSONArray();
        if(choices.contains(101)){
           array.put(1);
        }
        if(choices.contains(102)){
            array.put(2);
        }
        if(choices.contains(103)){
            array.put(3);
        }
        if(choices.contains(104)){
            array.put(4);
        }
        if(array.length()>0){
            return array.toString();
        }else {
            return "null";
        }

    }
}
