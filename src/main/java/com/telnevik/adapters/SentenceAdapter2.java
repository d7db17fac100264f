/*
 * Shows a searchable RecyclerView list of GermanSentences rows using the sentence_item2 layout,
 * with speak, copy and bookmark buttons on each row. It keeps a full and a filtered list, and
 * getFilter swaps the filtered one by word or translation match. Rows bind only from the filtered
 * list, and bookmarks are id strings under the same "notebook" preference key that SentenceAdapter
 * uses. Copy and speak read the text currently shown in the word and sentence views. A tap
 * elsewhere opens GermanSentencesDetailsActivity with the item's index in the app's
 * GermanSentences list.
 */
package com.telnevik.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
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
import com.telnevik.activity.GermanSentencesDetailsActivity;
import com.telnevik.app.AppController;
import com.telnevik.modle.GermanSentences;
import com.telnevik.utils.TTSHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SentenceAdapter2 extends RecyclerView.Adapter<SentenceAdapter2.CustomViewHolder> implements Filterable {

    /**
     * Used for the clipboard, preferences, toasts and starting the details activity.
     */
    private Context context;
    /**
     * list is the data passed in, and listFiltered is what the rows show. They share one object
     * until publishResults replaces listFiltered.
     */
    private List<GermanSentences> list, listFiltered;
    /**
     * Highest position animated so far; -1 lets row 0 animate on its first bind.
     */
    private int lastPosition = -1;

    public SentenceAdapter2(Context context, List<GermanSentences> list) {
        this.list = list;
        this.listFiltered = list;
        this.context = context;
    }

    /**
     * Copies plain text and shows a toast; without a clipboard service it does nothing silently.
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
     * Scales a row in from its center over 500 ms, only the first time a position beyond the
     * previous maximum binds. With lastPosition 9, binding 4 plays nothing and binding 10
     * animates. The counter is never reset, even by a filter change.
     */
    private void setAnimation(View viewToAnimate, int position) {

        if (position > lastPosition) {

            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);

            viewToAnimate.startAnimation(scaleAnimation);

            lastPosition = position;
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();

                // An empty query restores the full list. Otherwise word or word_tr must contain
                // the query, ignoring case, and both must be non-null.
                // Runs on a worker thread, so the result goes out in filterResults; only
                // publishResults, on the UI thread, swaps it in.
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty()) {
                    filterResults.values = list;
                } else {

                    List<GermanSentences> filteredList = new ArrayList<>();

                    for (GermanSentences cn : list) {
                        // Lowercasing both sides with the default locale makes the match
                        // case-insensitive.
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
                // Swaps in the new rows and redraws them all, so positions now index the filtered
                // list.
                listFiltered = (ArrayList<GermanSentences>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (listFiltered != null) ? listFiltered.size() : 0;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int position) {

        // The holder stores the bound item and id, which the bookmark toggle and the details
        // intent read later.
        final GermanSentences germanSentence = listFiltered.get(position);
        customViewHolder.item = germanSentence;
        customViewHolder.id = germanSentence.getId();
        // The word is shown unnumbered, so copying or speaking the word view gives exactly
        // getWord().
        customViewHolder.word.setText(germanSentence.getWord());
        customViewHolder.word_tr.setText(germanSentence.getWord_tr());
        customViewHolder.sentence.setText(germanSentence.getSentence());
        customViewHolder.sentence_tr.setText(germanSentence.getSentence_tr());
        // Visibility is set in both branches, because after filtering the same position can show a
        // different item.
        if (germanSentence.getSentence().trim().equals("")) {
            customViewHolder.sentence_layout.setVisibility(View.GONE);
            customViewHolder.divider_layout.setVisibility(View.GONE);
        } else {
            customViewHolder.sentence_layout.setVisibility(View.VISIBLE);
            customViewHolder.divider_layout.setVisibility(View.VISIBLE);
        }

        // The stored set is turned into ",id1,id2," so that an id only matches as a whole element
        String notebook = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("notebook", new HashSet<String>()).toString();
        notebook = notebook.replace("[", ",").replace("]", ",").replaceAll(" ", "").trim();

        // Example: a set printed as "[12, 5]" becomes ",12,5,". Id 5 matches ",5,", but id 2 does
        // not, since ",2," is absent. An empty set prints "[]", becomes ",,", and matches nothing.
        if (notebook.contains("," + customViewHolder.id + ",")) {
            customViewHolder.bookmark.setImageResource(R.drawable.ic_star_filled);
        } else {
            customViewHolder.bookmark.setImageResource(R.drawable.ic_star_blank);
        }

        // Animation starts only after every field is filled.
        setAnimation(customViewHolder.itemView, position);
    }

    @NotNull
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sentence_item2, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(CustomViewHolder customViewHolder) {
        super.onViewDetachedFromWindow(customViewHolder);
        // Cancels any running scale so a detached row does not keep animating when reattached.
        customViewHolder.itemView.clearAnimation();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not the sentence id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position makes RecyclerView reuse a holder only for that same
        // position.
        return position;
    }

    /**
     * Holds one row's views. It listens for clicks on the row and its five buttons, and onClick
     * compares the clicked view by identity.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView word, sentence, word_tr, sentence_tr;
        private ImageButton speakWord, speakSentence, copyWord, copySentence, bookmark;
        private LinearLayout sentence_layout;
        private RelativeLayout divider_layout;
        /**
         * Set on each bind; onClick uses it to find the index for the details screen.
         */
        public GermanSentences item;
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

            itemView.setOnClickListener(this);

            speakWord.setOnClickListener(this);
            speakSentence.setOnClickListener(this);

            copyWord.setOnClickListener(this);
            copySentence.setOnClickListener(this);

            bookmark.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Adds or removes this id in "notebook", then flips the star icon and shows a toast
            // right away. apply() saves in the background.
            if (view == bookmark) {
                String idString = String.valueOf(id);

                Set<String> selected = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("notebook", new HashSet<String>());

                if (!selected.contains(idString)) {

                    // A fresh set is filled from the stored one rather than changing the set
                    // getStringSet returned.
                    Set<String> notebook = new HashSet<>();

                    notebook.add(idString);
                    notebook.addAll(selected);

                    PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet("notebook", notebook).apply();

                    bookmark.setImageResource(R.drawable.ic_star_filled);
                    Toast.makeText(context, "تم الحفظ في المفضلة", Toast.LENGTH_LONG).show();
                } else {

                    // A copy is stored, since the set returned by getStringSet must not be modified
                    Set<String> notebook = new HashSet<>(selected);
                    notebook.remove(idString);
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet("notebook", notebook).apply();

                    bookmark.setImageResource(R.drawable.ic_star_blank);
                    Toast.makeText(context, "تم الغاء الحفظ", Toast.LENGTH_LONG).show();
                }
            } else if (view == copyWord) {
                // Copies the displayed text, which equals the bound word and sentence because both
                // are set unchanged.
                String text = word.getText().toString();
                copyText(text);
            } else if (view == copySentence) {
                String text = sentence.getText().toString();
                copyText(text);
            } else if (view == speakWord || view == speakSentence) {
                // One branch serves both speak buttons; the ternary picks the word view or the
                // sentence view.
                String text = view == speakWord ? word.getText().toString() : sentence.getText().toString();
                TTSHelper.speak(text);
            } else {
                // Any other click, including on the row body, opens details. The index comes from
                // the app's full GermanSentences list, not the filtered position, and is -1 if the
                // item is absent.
                Intent intent = new Intent(context, GermanSentencesDetailsActivity.class);
                intent.putExtra("index", AppController.getInstance().getGermanSentences().indexOf(item));
                context.startActivity(intent);
            }
        }
    }
}
