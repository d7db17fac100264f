/*
 * Lists saved words, each with its text, its meaning and buttons to speak, edit or delete it.
 * Binding copies the word's id into its holder and scales rows in at new highest positions. Speak
 * reads the text and meaning aloud through TTSHelper. Edit passes the id and shown strings to the
 * hosting WordsActivity, which requires the context to be that activity. Delete sends a GET
 * request on the shared Volley queue and removes the word only once a response arrives. The row
 * itself has no click listener.
 */
package com.telnevik.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.telnevik.R;
import com.telnevik.activity.WordsActivity;
import com.telnevik.app.AppController;
import com.telnevik.modle.words;
import com.telnevik.utils.TTSHelper;

import java.util.List;

public class wordsAdapter extends RecyclerView.Adapter<wordsAdapter.CustomViewHolder> {
    /**
     * Backs every row; a null list gives zero rows. delete changes this same list in place.
     */
    private List<words> wordsList;
    Context context;
    /**
     * Sent as the what query parameter with every delete request.
     */
    String what;

    public wordsAdapter(Context context, List<words> feedItemList, String what) {
        this.wordsList = feedItemList;
        this.context = context;
        this.what = what;
    }

    @Override
    public int getItemCount() {
        return (null != wordsList ? wordsList.size() : 0);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        words feedItem = wordsList.get(i);
        // The holder keeps the id for the edit and delete buttons.
        customViewHolder.id = feedItem.getId();
        customViewHolder.text.setText(feedItem.getText());
        customViewHolder.mean.setText(feedItem.getMean());
        // Only positions above lastPosition animate.
        setAnimation(customViewHolder.itemView, i);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.word_item, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift after a delete.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder is reused only at its own position.
        return position;
    }

    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancels a scale animation still running when the row leaves the window.
        holder.itemView.clearAnimation();
    }

    /**
     * Highest position animated so far. It starts at -1 so position 0 animates, and it is never
     * lowered.
     */
    private int lastPosition = -1;

    private void setAnimation(View viewToAnimate, int position) {
        // For example, binding 0, 1 and 2 animates all three; rebinding 1 later does not, since 1
        // is not above 2.
        if (position > lastPosition) {
            // Scales from zero to full size on both axes around the view's centre.
            ScaleAnimation anim = new ScaleAnimation(
                    0.0f, 1.0f, 0.0f, 1.0f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(500);
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        protected String id;
        protected TextView text;
        protected TextView mean;
        protected ImageButton speakit;
        protected ImageButton delete;
        protected ImageButton edit;

        public CustomViewHolder(View view) {
            super(view);
            this.text = view.findViewById(R.id.text);
            this.mean = view.findViewById(R.id.mean);
            this.speakit = view.findViewById(R.id.speakit);
            this.delete = view.findViewById(R.id.delete);
            this.edit = view.findViewById(R.id.edit);
            // Only the three buttons are registered, so taps elsewhere on the row do nothing.
            speakit.setOnClickListener(this);
            delete.setOnClickListener(this);
            edit.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (view == speakit) {
                // Speaks the shown text and meaning joined by a space. For example, "Haus" and
                // "house" are spoken as "Haus house".
                TTSHelper.speak(text.getText().toString() + " " + mean.getText().toString());
            } else if (view == edit) {
               ((WordsActivity) context).edit(id,text.getText().toString(),mean.getText().toString());
            }else if (view == delete && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Reached only while the holder has an adapter position, so a tap on a row being
                // removed sends no request.
                delete(id,getAdapterPosition());
            }
        }
    }

    /**
     * The position must be a valid index in the list at call time. It is used only to capture the
     * word; the row is removed in the response.
     */
    public void delete(final String id, final int position) {
        // The response finds this object again with indexOf, which compares by equals, so the
        // first equal word is the one removed.
        final words item = wordsList.get(position);
        Log.d("mal", "deleet:" + "https://api.example/MundlichAndroid/api/api.php?do=deleteText&id=" + id + "&what=" + what);

        StringRequest request = new StringRequest(Request.Method.GET,
                "https://api.example/MundlichAndroid/api/api.php?do=deleteText&id=" + id + "&what=" + what,

                response -> {
                    Log.d("mal", "deleet:" + response);
                    // Removes the word at its index now, as other deletes may have shifted it while
                    // the request was pending; skipped when the list no longer holds it.
                    int index = wordsList.indexOf(item);
                    if (index != -1) {
                        wordsList.remove(index);
                        notifyItemRemoved(index);
                        // Rebinds the rows after the removed index so their position-based ids and
                        // view types match the shorter list.
                        notifyItemRangeChanged(index, wordsList.size());
                        // Also rebinds every row, after the targeted notifications above.
                        notifyDataSetChanged();
                    }
                },
                error -> {

                });
        // The arguments are Volley's default initial timeout (2500 ms) and up to 4 retries. Each
        // retry sends the delete request again.
        request.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                4,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The method returns at once. The row stays until the server's response reaches the
        // callback above.
        AppController.getInstance().getRequestQueue().add(request);
    }
}
