/*
 * Shows a searchable RecyclerView list of SentenceEntity rows. Each row has a word, its
 * translation, an optional example sentence with its translation, and buttons to speak, copy and
 * bookmark. The adapter keeps the full list and a filtered list; getFilter replaces the filtered
 * one, and every count and bind reads only that. Bookmarks are a set of id strings under the
 * "notebook" key of the default SharedPreferences, read on each bind and rewritten on each star
 * tap. Tapping the row body opens SentenceDetailsActivity with the item's index in the app-wide
 * sentence list.
 */
package com.telnevik.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telnevik.R;
import com.telnevik.activity.SentenceDetailsActivity;
import com.telnevik.app.AppController;
import com.telnevik.db_entities.SentenceEntity;
import com.telnevik.utils.TTSHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SentenceAdapter extends RecyclerView.Adapter<SentenceAdapter.CustomViewHolder> implements Filterable {

    /**
     * Used for the clipboard, preferences, toasts and starting the details activity, so it must be
     * a context that can start activities.
     */
    private Context context;
    /**
     * list is the complete data passed in and listFiltered is what the rows show. Both start as
     * the same object, and only publishResults replaces listFiltered.
     */
    private List<SentenceEntity> list, listFiltered;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    public SentenceAdapter(Context context, List<SentenceEntity> list) {
        this.list = list;
        this.listFiltered = list;
        this.context = context;
    }

    /**
     * Puts the text on the system clipboard as plain text and shows a toast. If the clipboard
     * service is unavailable, nothing is copied and no toast appears.
     */
    private void copyText(String textToCopy) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Copied Text", textToCopy);

        if (clipData != null && clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(context, "تم النسخ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Plays a 500 ms scale-in from the center only for positions past lastPosition, so rows
     * animate when first scrolled into view downward but not when scrolling back. For example,
     * after binding 0 to 9, lastPosition is 9: rebinding 5 plays nothing, while binding 10
     * animates and moves it to 10. lastPosition is set only here, so after filtering, rows up to
     * the old maximum do not animate.
     */
    private void setAnimation(View viewToAnimate, int position) {

        if (position > lastPosition) {

            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);

            viewToAnimate.startAnimation(scaleAnimation);

            lastPosition = position;
        }
    }

    /**
     * Passes the text to TTSHelper; any engine setup happens there.
     */
    private void speakText(String textToSpeak) {

        TTSHelper.speak(textToSpeak);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();

                // An empty query shows the whole list. Otherwise a row matches when word or
                // word_tr contains the query, ignoring case.
                // Runs on a worker thread, so the result goes out in filterResults; only
                // publishResults, on the UI thread, swaps it in.
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty()) {
                    filterResults.values = list;
                } else {

                    List<SentenceEntity> filteredList = new ArrayList<>();

                    for (SentenceEntity cn : list) {
                        // Both the query and the fields are lowercased with the default locale, so
                        // the query "ABC" matches a word containing "abc".
                        if (cn.getWord().toLowerCase().contains(charString.toLowerCase()) || cn.getWord_tr().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(cn);
                        }
                    }

                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown rows and redraws them all; positions and numbering then
                // follow the filtered list.
                listFiltered = (ArrayList<SentenceEntity>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null filtered list counts as zero rows instead of failing.
        return (listFiltered != null) ? listFiltered.size() : 0;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {

        // Reads from listFiltered so that position always means a shown row. The holder keeps the
        // item and its id for onClick.
        final SentenceEntity sentenceEntity = listFiltered.get(position);
        customViewHolder.item = sentenceEntity;
        customViewHolder.id = sentenceEntity.getId();
        // Numbers rows by shown position: position 0 with word "abc" reads "1. abc". After a
        // filter, numbering restarts at 1 instead of following the full list.
        customViewHolder.word.setText(String.format(Locale.GERMAN, "%d. %s", (position + 1), sentenceEntity.getWord()));
        customViewHolder.word_tr.setText(sentenceEntity.getWord_tr());
        customViewHolder.sentence.setText(sentenceEntity.getSentence());
        customViewHolder.sentence_tr.setText(sentenceEntity.getSentence_tr());

        // Both branches set visibility explicitly, because after a filter change the holder at
        // this position may have shown a different item before.
        if (sentenceEntity.getSentence().trim().equals("")) {
            customViewHolder.sentence_layout.setVisibility(View.GONE);
            customViewHolder.divider_layout.setVisibility(View.GONE);
        } else {
            customViewHolder.sentence_layout.setVisibility(View.VISIBLE);
            customViewHolder.divider_layout.setVisibility(View.VISIBLE);
        }

        // Matches exact id strings, so id 12 does not light the star for 1 or 2. The empty default
        // set means no star when nothing is saved.
        Set<String> notebook = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("notebook", new HashSet<String>());
        if (notebook.contains(String.valueOf(customViewHolder.id))) {
            customViewHolder.bookmark.setImageResource(R.drawable.ic_star_black_24dp);
        } else {
            customViewHolder.bookmark.setImageResource(R.drawable.ic_star_border_black_24dp);
        }

        // Runs after all content is set, so the row scales in already filled.
        setAnimation(customViewHolder.itemView, position);
    }

    @NotNull
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sentence_item, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(CustomViewHolder customViewHolder) {
        super.onViewDetachedFromWindow(customViewHolder);
        customViewHolder.itemView.clearAnimation();
    }

    /**
     * Returns the position, not the entity id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position gets its own view type, so RecyclerView reuses a holder only for the same
     * position. The int passed to onCreateViewHolder is that position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds one row's views. The holder is the click listener for the row and its five buttons,
     * and onClick tells them apart by object identity.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView word, sentence, word_tr, sentence_tr;
        private ImageButton speakWord, speakSentence, copyWord, copySentence, bookmark;
        private LinearLayout sentence_layout, els;
        private RelativeLayout divider_layout;
        /**
         * Both are set in onBindViewHolder; onClick reads them, so they always describe the row
         * last bound.
         */
        public SentenceEntity item;
        private int id;

        public CustomViewHolder(View view) {
            super(view);

            word = view.findViewById(R.id.word);
            word_tr = view.findViewById(R.id.word_tr);
            sentence = view.findViewById(R.id.sentence);
            sentence_tr = view.findViewById(R.id.sentence_tr);

            speakWord = view.findViewById(R.id.speakWord);
            speakSentence = view.findViewById(R.id.speakSentence);

            copyWord = view.findViewById(R.id.copyWord);
            copySentence = view.findViewById(R.id.copySentence);

            sentence_layout = view.findViewById(R.id.sentence_layout);
            divider_layout = view.findViewById(R.id.divider_layout);

            bookmark = view.findViewById(R.id.bookmark);

            els = view.findViewById(R.id.els);

            itemView.setOnClickListener(this);

            speakWord.setOnClickListener(this);
            speakSentence.setOnClickListener(this);

            copyWord.setOnClickListener(this);
            copySentence.setOnClickListener(this);

            bookmark.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {

            // Toggles this id in the "notebook" set. The icon and a toast change at once, while
            // apply() writes the preference in the background.
            if (view == bookmark) {

                Set<String> selected = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("notebook", new HashSet<String>());

                if (!selected.contains(String.valueOf(id))) {

                    // Builds a new set holding the id plus the stored ones, rather than adding to
                    // the set that getStringSet returned.
                    Set<String> notebook = new HashSet<>();

                    notebook.add(String.valueOf(id));
                    notebook.addAll(selected);

                    PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet("notebook", notebook).apply();

                    Log.d("mal", "save " + notebook);

                    bookmark.setImageResource(R.drawable.ic_star_black_24dp);
                    Toast.makeText(context, "تم الحفظ في المفضلة", Toast.LENGTH_LONG).show();
                } else {

                    // A copy is stored, since the set returned by getStringSet must not be modified
                    Set<String> notebook = new HashSet<>(selected);
                    notebook.remove(String.valueOf(id));
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet("notebook", notebook).apply();

                    Log.d("mal", "save " + notebook);

                    bookmark.setImageResource(R.drawable.ic_star_border_black_24dp);

                    Toast.makeText(context, "تم الغاء الحفظ", Toast.LENGTH_LONG).show();
                }
            } else if (view == copyWord) {
                String text = item.getWord();
                copyText(text);
            } else if (view == copySentence) {
                String text = item.getSentence();
                copyText(text);
            } else if (view == speakWord) {
                String text = item.getWord();
                speakText(text);
            } else if (view == speakSentence) {
                String text = item.getSentence();
                speakText(text);
            } else {
                // Any other click, including on the row body, opens the details screen. indexOf
                // looks in the full app list, so the index refers to that list rather than the
                // shown position; it is -1 if the item is not there.
                Intent intent = new Intent(context, SentenceDetailsActivity.class);
                intent.putExtra("index", AppController.getInstance().getSentencesList().indexOf(item));
                context.startActivity(intent);
            }
        }
    }
}
