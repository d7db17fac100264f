/*
 * Runs one quiz round as a RecyclerView of multiple-choice questions, each row with four
 * DualButton answers and a next button. Choosing an answer locks that row, calls onClicked on the
 * other three buttons, plays a sound, shows a status message and counts wrong answers. Next
 * removes the answered row so the following question moves up. After the last question it asks
 * AppController for a rewarded ad, and reward() then opens the results dialog. The dialog scores
 * the round, stores pass flags in default SharedPreferences, and sends both of its buttons through
 * moveTo to retry, go to the next category or finish. currentQuestion, wrongAnswersNum and
 * lastQuestion live on the adapter and are shared by all rows.
 */
package com.telnevik.adapters;

import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.basel.DualButton.DualButton;
import com.telnevik.R;
import com.telnevik.activity.PlayActivity;
import com.telnevik.app.AppController;
import com.telnevik.modle.questions2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class QuestionsAdapter2 extends RecyclerView.Adapter<QuestionsAdapter2.CustomViewHolder> {
    private List<questions2> list;
    private AppCompatActivity context;
    /**
     * The round's total number of questions, taken from the constructor's size and not from
     * list.size(), because list shrinks as questions are answered.
     */
    private int question_num;
    /**
     * lastQuestion switches the next button to the result icon. nextTestClicked records which
     * dialog button moveTo is handling.
     */
    private boolean lastQuestion, nextTestClicked;
    private int cat_id, currentQuestion, wrongAnswersNum;
    private AlertDialog dialog = null;
    /**
     * Either "end" or a category id held as a string.
     */
    private String next_cat_id;

    public QuestionsAdapter2(AppCompatActivity context, List<questions2> data, int category,
                             String next_cat, int size) {
        list = data;
        this.context = context;
        question_num = size;
        cat_id = category;
        next_cat_id = next_cat;
    }

    @NotNull
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_item, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int position) {
        // Each holder carries its own answered state, so it is kept bound to its question instead
        // of being recycled.
        customViewHolder.setIsRecyclable(false);
        questions2 data = list.get(position);
        // trueAnswer is kept as a string from "1" to "4". answerClick compares it with the tapped
        // option's position.
        customViewHolder.id = data.getId();
        customViewHolder.trueAnswer = data.getTrueAnswer();
        customViewHolder.question.setText(data.getQuestion());
        // Both faces of each button get the same text. Only the correct option's second face gets
        // the correct icon and background. A trueAnswer outside "1" to "4" marks no option.
        customViewHolder.answer1.setTextFirst(data.getAnswer1());
        customViewHolder.answer2.setTextFirst(data.getAnswer2());
        customViewHolder.answer3.setTextFirst(data.getAnswer3());
        customViewHolder.answer4.setTextFirst(data.getAnswer4());
        customViewHolder.answer1.setTextSecond(data.getAnswer1());
        customViewHolder.answer2.setTextSecond(data.getAnswer2());
        customViewHolder.answer3.setTextSecond(data.getAnswer3());
        customViewHolder.answer4.setTextSecond(data.getAnswer4());
        switch (customViewHolder.trueAnswer) {
            case "1":
                customViewHolder.answer1.setDrawableEndSecond(ContextCompat.getDrawable(context, R.drawable.ic_correct));
                customViewHolder.answer1.setBackgroundResSecond(R.drawable.answer_right);
                break;
            case "2":
                customViewHolder.answer2.setDrawableEndSecond(ContextCompat.getDrawable(context, R.drawable.ic_correct));
                customViewHolder.answer2.setBackgroundResSecond(R.drawable.answer_right);
                break;
            case "3":
                customViewHolder.answer3.setDrawableEndSecond(ContextCompat.getDrawable(context, R.drawable.ic_correct));
                customViewHolder.answer3.setBackgroundResSecond(R.drawable.answer_right);
                break;
            case "4":
                customViewHolder.answer4.setDrawableEndSecond(ContextCompat.getDrawable(context, R.drawable.ic_correct));
                customViewHolder.answer4.setBackgroundResSecond(R.drawable.answer_right);
                break;
        }
        // lastQuestion is read at bind time. onClick sets it and then notifies the next position
        // so that row rebinds with the result icon.
        if (lastQuestion)
            customViewHolder.next.setImageResource(R.drawable.ic_result);
        else
            customViewHolder.next.setImageResource(R.drawable.ic_next);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onViewDetachedFromWindow(@NotNull CustomViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private String id, trueAnswer;
        private TextView question, status;
        private DualButton answer1, answer2, answer3, answer4;
        private LinearLayout options_layout;
        private FloatingActionButton next;
        /**
         * answered stops a second answer on the same row and gates the next button. rewarded keeps
         * a later ad callback from finishing the activity.
         */
        private boolean answered, rewarded = false;

        public CustomViewHolder(View itemView) {
            super(itemView);
            options_layout = itemView.findViewById(R.id.options_layout);
            status = itemView.findViewById(R.id.status);
            next = itemView.findViewById(R.id.next);
            question = itemView.findViewById(R.id.question);
            answer1 = itemView.findViewById(R.id.answer1);
            answer2 = itemView.findViewById(R.id.answer2);
            answer3 = itemView.findViewById(R.id.answer3);
            answer4 = itemView.findViewById(R.id.answer4);
            // Sets 15 px of horizontal padding on the second face of every answer button.
            answer1.getSecondButton().setPadding(15, 0, 15, 0);
            answer2.getSecondButton().setPadding(15, 0, 15, 0);
            answer3.getSecondButton().setPadding(15, 0, 15, 0);
            answer4.getSecondButton().setPadding(15, 0, 15, 0);

            // Only the first face of an answer reacts to taps. Taps on the second face do nothing.
            next.setOnClickListener(this);
            answer1.setDualClickListener(new DualButton.OnDualClickListener() {
                @Override
                public void onClickFirst(Button btnFirst) {
                    answerClick(answer1);
                }

                @Override
                public void onClickSecond(Button btnSecond) {
                }
            });
            answer2.setDualClickListener(new DualButton.OnDualClickListener() {
                @Override
                public void onClickFirst(Button btnFirst) {
                    answerClick(answer2);
                }

                @Override
                public void onClickSecond(Button btnSecond) {

                }
            });
            answer3.setDualClickListener(new DualButton.OnDualClickListener() {
                @Override
                public void onClickFirst(Button btnFirst) {
                    answerClick(answer3);
                }

                @Override
                public void onClickSecond(Button btnSecond) {

                }
            });
            answer4.setDualClickListener(new DualButton.OnDualClickListener() {
                @Override
                public void onClickFirst(Button btnFirst) {
                    answerClick(answer4);
                }

                @Override
                public void onClickSecond(Button btnSecond) {

                }
            });
        }

        private void answerClick(DualButton answer) {
            if (answered)
                return;
            answered = true;
            // Child i is treated as answer i+1, so the layout's order must match answer1 to
            // answer4, and every child is cast to DualButton.
            int children = options_layout.getChildCount();
            for (int i = 0; i < children; i++) {
                DualButton dualButton = (DualButton) options_layout.getChildAt(i);
                if (dualButton != null) {
                    if (dualButton.getId() != answer.getId()) {
                        dualButton.onClicked();
                        continue;
                    }
                    // For example, with trueAnswer "3", tapping child index 1 gives "2", so the
                    // answer counts as wrong.
                    if (!trueAnswer.equals("" + (i + 1))) {
                        wrongAnswersNum++;
                        status.setText(context.getString(R.string.answer_error));
                        status.setVisibility(View.VISIBLE);
                        final MediaPlayer mp = MediaPlayer.create(context, R.raw.incorrect);
                        mp.start();
                        // Each player releases itself when playback completes.
                        mp.setOnCompletionListener(MediaPlayer::release);
                    } else {
                        final MediaPlayer mp = MediaPlayer.create(context, R.raw.correct);
                        mp.start();
                        mp.setOnCompletionListener(MediaPlayer::release);
                        status.setText(context.getString(R.string.answer_correct));
                        status.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        private void reward() {
            // Set before showing the dialog, so that an ad callback arriving later with false does
            // not finish the activity.
            rewarded = true;
            showResults();
            status.setText(context.getString(R.string.show_result));
        }

        @Override
        public void onClick(View v) {
            if (v == next) {
                if (answered) {
                    // currentQuestion counts answered questions. With question_num 5, the fourth
                    // answer makes it 4, which marks the remaining question at the next position
                    // as the last.
                    currentQuestion++;
                    if (currentQuestion == question_num - 1) {
                        lastQuestion = true;
                        notifyItemChanged(getAdapterPosition() + 1);
                    }
                    // Drops the answered question so the following one takes this row's place.
                    list.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());
                    notifyItemRangeChanged(getAdapterPosition(), list.size());
                    notifyDataSetChanged();
                    // After the final answer, an ad callback of true shows results and preloads
                    // another ad. A callback of false finishes the activity unless results were
                    // already shown. When showRewardAd returns false, results show at once;
                    // otherwise a reward_message toast appears.
                    if (currentQuestion == question_num) {
                        if (!AppController.getInstance().showRewardAd(context, result -> {
                            Log.d("mal", "showRewardAd " + result);
                            if (result) {
                                reward();
                                AppController.getInstance().loadRewardAd();
                            } else if (!rewarded)
                                context.finish();
                        }))
                            reward();
                        else
                            Toast.makeText(context, context.getString(R.string.reward_message),
                                    Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Tapping next before answering only shows a toast.
                    Toast.makeText(context, R.string.must_answer_before, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The judgment that the results dialog shows and that next acts on: a one-question test fails
     * on its one wrong answer, a longer test on more than one.
     */
    private boolean failed() {
        // With question_num 0, this never fails.
        return question_num == 1 && wrongAnswersNum == 1 || question_num > 1 && wrongAnswersNum > 1;
    }

    /**
     * Called from the results dialog. Next reopens PlayActivity on the same cat_id after a failed
     * test. Otherwise it opens next_cat_id, or finishes when it is "end". A non-numeric next_cat_id
     * becomes 0. Exit dismisses the dialog and finishes.
     */
    private void moveTo() {
        Log.d("mal", "moveTo nextTestClicked=" + nextTestClicked);
        if (nextTestClicked) {
            Intent intent = new Intent(context, PlayActivity.class);
            // Both flags are set on the intent for every PlayActivity start in moveTo.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (failed()) {
                Log.d("mal", "failed " + cat_id);
                intent.putExtra("cat_id", cat_id);
                context.startActivity(intent);
            } else {
                if (next_cat_id.equals("end")) {
                    // Shows a fixed message, then finishes.
                    Toast.makeText(context, "كان هذا الاختبار الاخير", Toast.LENGTH_LONG).show();
                    context.finish();
                } else {
                    Log.d("mal", "next_cat_id=" + next_cat_id);
                    // For example, "12" gives 12, while a value that does not parse is logged and
                    // 0 is used.
                    int id = 0;
                    try {
                        id = Integer.parseInt(next_cat_id);
                    } catch (Exception e) {
                        Log.d("mal", e.toString());
                    }
                    intent.putExtra("cat_id", id);
                    context.startActivity(intent);
                }
            }
        } else {
            // Only the exit path dismisses the dialog itself.
            if (dialog != null)
                dialog.dismiss();
            context.finish();
        }
    }

    private void showResults() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.results_dialog, null);
            builder.setView(view);
            // The dialog cannot be cancelled, so it closes only through its two buttons.
            builder.setCancelable(false);
            TextView result_sum, result_text, result_nexttext;
            ImageView result_icon;
            result_sum = view.findViewById(R.id.result_sum);
            result_text = view.findViewById(R.id.result_text);
            result_icon = view.findViewById(R.id.result_icon);
            result_nexttext = view.findViewById(R.id.result_nexttext);
            CardView result_next = view.findViewById(R.id.result_next);
            CardView result_exit = view.findViewById(R.id.result_exit);
            // For example, 10 questions with 3 wrong show "7/10".
            result_sum.setText((question_num - wrongAnswersNum) + "/" + question_num);
            if (failed()) {
                result_icon.setImageResource(R.drawable.ic_result_error);
                result_text.setText("غير جيد, حاول مجددا!");
                result_nexttext.setText("اعادة هذا الاختبار");
            } else {
                result_icon.setImageResource(R.drawable.ic_result_success);
                result_text.setText("احسنت, ناجح!");
                // A pass sets flags keyed by string concatenation. For example, cat_id 4 with next
                // "5" sets active_4 and active_5, and next "end" sets active_end.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("active_" + cat_id, true).apply();
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("active_" + next_cat_id, true).apply();
            }
            // Each button sets nextTestClicked before calling moveTo, because moveTo branches on
            // it.
            result_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextTestClicked = true;
                    moveTo();
                }
            });
            result_exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextTestClicked = false;
                    moveTo();
                }
            });
            dialog = builder.create();
            // The dialog is not shown once the activity is finishing.
            if (!context.isFinishing())
                dialog.show();
        } catch (Exception e) {
            // Any failure while building the dialog is only logged, and no results appear.
            Log.d("mal", "showResults " + e.toString());
        }
    }
}
