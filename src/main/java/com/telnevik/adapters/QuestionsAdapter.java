/*
 * Lists questions in a RecyclerView that a text query can narrow down. Each row shows the
 * question's order number and text, an icon for the user's answer state and an icon for the
 * question type. The constructor points both the full list and the displayed list at the same
 * data. The filter builds a narrowed list, and publishResults swaps it in as listFiltered, which
 * binding, item ids and clicks all read. Tapping a row either opens QuestionActivity with the
 * question's index in the full list or, when a callback was supplied, passes the question's JSON
 * to it.
 */
package com.telnevik.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevik.R;
import com.telnevik.activity.QuestionActivity;
import com.telnevik.controller.DataController;
import com.telnevik.controller.UserDataController;
import com.telnevik.modle.Question;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.CustomViewHolder> implements Filterable {
    /**
     * The full list. The filter always matches against it, and a row click looks up indexes in it.
     */
    private List<Question> list;
    /**
     * The rows on screen. This starts as the same reference as list and is replaced by each
     * published filter result.
     */
    private List<Question> listFiltered;
    private Context context;

    /**
     * When this is null, row clicks start QuestionActivity instead of calling back.
     */
    private OnQuestionClick onQuestionClick = null;

    static {
        // Runs once when the class loads, so AppCompat views here can load vector drawables from
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public QuestionsAdapter(Context context, List<Question> data, OnQuestionClick onQuestionClick) {
        list = data;
        listFiltered = data;
        this.context = context;
        this.onQuestionClick = onQuestionClick;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                // Runs on a worker thread, so the result goes out in filterResults; only
                // publishResults, on the UI thread, swaps it in. A null or blank query shows the
                // full list again instead of matching against an empty pattern.
                FilterResults filterResults = new FilterResults();
                if (charSequence == null || charSequence.toString().trim().isEmpty()) {
                    filterResults.values = list;
                } else {
                    // Matching is a case-insensitive substring test on the trimmed query. For
                    // example, " Auto " becomes "auto" and matches a text containing "Das Auto".
                    String filterPattern = charSequence.toString().trim().toLowerCase();
                    List<Question> filteredList = new ArrayList<>();
                    for (Question q : list) {
                        if (q.getText().toLowerCase().contains(filterPattern)) {
                            filteredList.add(q);
                        }
                    }
                    filterResults.values = filteredList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                listFiltered = (ArrayList<Question>) filterResults.values;
                // A filter can remove or reorder any rows, so every row is redrawn rather than
                // notified one by one.
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder customViewHolder, final int position) {
        // Together with getItemViewType returning the position, each row keeps the holder it was
        // bound for instead of having it reused for another question.
        customViewHolder.setIsRecyclable(false);
        // The extra position that getItemCount adds always lands here and is hidden.
        if (position >= listFiltered.size()) {
            customViewHolder.root.setVisibility(View.GONE);
            return;
        } else
            customViewHolder.root.setVisibility(View.VISIBLE);
        final Question question = listFiltered.get(position);
        // The fixed locale keeps the number format the same on every device. For example, order 3
        // and text "Vorfahrt" give "3. Vorfahrt".
        customViewHolder.text.setText(String.format(Locale.GERMANY, "%d. %s", question.getOrder(), question.getText()));
        customViewHolder.category.setText("");
        // A nonzero category gets DataController.getState() as its label. The label then starts
        // hidden and appears only through the info toggle.
        if (question.getCategory() != 0)
            customViewHolder.category.setText(DataController.getState());
        customViewHolder.category.setVisibility(View.GONE);
        // Visibility is reset on each bind because state 0 below hides the icon.
        customViewHolder.answer.setVisibility(View.VISIBLE);
        customViewHolder.category.setOnClickListener(view -> customViewHolder.category.setVisibility(View.GONE));
        // The info icon toggles the type icon and the category label together, using the type
        // icon's visibility as the current state. The category label is only shown for a nonzero
        // category.
        customViewHolder.info.setOnClickListener(view -> {
            if (customViewHolder.type.getVisibility() == View.GONE) {
                if (question.getCategory() != 0)
                    customViewHolder.category.setVisibility(View.VISIBLE);
                customViewHolder.type.setVisibility(View.VISIBLE);
            } else {
                customViewHolder.category.setVisibility(View.GONE);
                customViewHolder.type.setVisibility(View.GONE);
            }
        });
        // -1: answered wrong, 0: not answered yet, 1: answered correctly
        switch (UserDataController.getQuestionState(question.getServerId())) {
            case -1:
                customViewHolder.answer.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_close));
                customViewHolder.answer.setColorFilter(context.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                break;
            case 0:
                customViewHolder.answer.setVisibility(View.GONE);
                break;
            case 1:
                customViewHolder.answer.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done_black_24dp));
                customViewHolder.answer.setColorFilter(context.getResources().getColor(R.color.correct), PorterDuff.Mode.SRC_ATOP);
                break;
        }
        // Type 2 gets the image icon and type 1 the message icon. Any other type keeps the icon
        // from the layout.
        switch (question.getType()) {
            case 2:
                customViewHolder.type.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_image_black_24dp));
                break;
            case 1:
                customViewHolder.type.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_message_black_24dp));
                break;
        }
        customViewHolder.root.setOnClickListener(view -> {
            if (onQuestionClick == null) {
                Intent intent = new Intent(context, QuestionActivity.class);
                // The extra carries the position in the full list, not in the filtered rows. For
                // example, a question at full index 7 shown as row 0 under a filter sends 7.
                intent.putExtra("_index", list.indexOf(listFiltered.get(position)));
                context.startActivity(intent);
            } else {
                try {
                    // A JSON failure is only logged, and the callback is not called.
                    onQuestionClick.onQuestionClick(listFiltered.get(position).toJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        try {
            // The server id serves as the item id. For the hidden trailing position, get throws
            // and the position itself is returned.
            return listFiltered.get(position).getServerId();
        } catch (Exception e) {
            Log.d("mal", e.toString());
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type.
        return position;
    }

    // One extra trailing item is bound as a hidden row
    @Override
    public int getItemCount() {
        // Even with no list, one row is counted.
        return listFiltered != null ? 1 + listFiltered.size() : 1;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull CustomViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AppCompatTextView text, category;
        private AppCompatImageView type, answer;
        private View root;
        private AppCompatImageView info;

        CustomViewHolder(View itemView) {
            super(itemView);
            this.text = itemView.findViewById(R.id.text);
            this.category = itemView.findViewById(R.id.category);
            this.type = itemView.findViewById(R.id.type);
            this.answer = itemView.findViewById(R.id.answer);
            this.root = itemView.findViewById(R.id.question_item_root);
            this.info = itemView.findViewById(R.id.info);
        }

        @Override
        public void onClick(View v) {
            Log.d("mal", "onClick");
        }
    }

    /**
     * Receives the clicked question serialized by Question.toJson().
     */
    public interface OnQuestionClick {
        void onQuestionClick(String data);
    }
}
