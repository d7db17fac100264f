/*
 * Shows a list of SentenceEntity rows as swipeable cards: the card slider base class inflates a
 * sentence_card through onCreateViewHolder and fills it in bindVH. Each card shows the word
 * numbered by position with its translation, plus the example sentence and its translation unless
 * the sentence is blank. Copy and speak buttons act on the word or the sentence. The star button
 * adds the entity's id to, or removes it from, the "notebook" string set in the default shared
 * preferences, and the star icon follows the stored set on every bind.
 */
package com.telnevik.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevik.R;
import com.telnevik.app.AppController;
import com.telnevik.db_entities.SentenceEntity;
import com.telnevik.utils.TTSHelper;
import com.github.islamkhsh.CardSliderAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CardsResultAdapter extends CardSliderAdapter<CardsResultAdapter.SentenceHolder> {
    private     List<SentenceEntity> list;
    /**
     * Background colors cycled by position modulo seven in bindVH.
     */
    private String[]                colors = {"#dbebef", "#fff3cb", "#cbe3e7", "#fef7ea", "#d9f5ef", "#ffefdb", "#fef7ea"};
    /**
     * An inner class, so each holder keeps a reference to its adapter. The views are found once at
     * inflation. id records the entity last bound and is read when the star is clicked.
     */
    public class SentenceHolder extends RecyclerView.ViewHolder {
        public AppCompatImageButton speakWord;
        public AppCompatTextView    word;
        public AppCompatTextView    word_tr;
        public AppCompatImageButton bookmark;
        public AppCompatImageButton copyWord;
        public AppCompatImageButton speakSentence;
        public AppCompatTextView    sentence;
        public AppCompatTextView    sentence_tr;
        public AppCompatImageButton copySentence;
        public RelativeLayout       divider_layout;
        public LinearLayout         sentence_layout;
        private int id;

        SentenceHolder(@NonNull View itemView) {
            super(itemView);
            this.speakWord = itemView.findViewById(R.id.speakWord);
            this.word      = itemView.findViewById(R.id.word);
            this.word_tr   = itemView.findViewById(R.id.word_tr);
            this.bookmark  = itemView.findViewById(R.id.bookmark);
            this.copyWord  = itemView.findViewById(R.id.copyWord);

            this.speakSentence = itemView.findViewById(R.id.speakSentence);
            this.sentence      = itemView.findViewById(R.id.sentence);
            this.sentence_tr   = itemView.findViewById(R.id.sentence_tr);
            this.copySentence  = itemView.findViewById(R.id.copySentence);

            this.divider_layout  = itemView.findViewById(R.id.divider_layout);
            this.sentence_layout = itemView.findViewById(R.id.sentence_layout);
        }
    }

    /**
     * The list is held by reference, and both getItemCount and bindVH index it directly, so it
     * must stay non-null.
     */
    public CardsResultAdapter(@NotNull List<SentenceEntity> list) {
        this.list  = list;
    }


    /**
     * Puts the text on the clipboard under the label "Copied Text" and shows a long toast, only
     * when the clipboard service was obtained. The application context is used, not an activity.
     */
    private void copyText(String copy) {


        ClipboardManager clipboard = (ClipboardManager) AppController.getInstance()
                .getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text",copy);
        if (clip != null && clipboard!=null){

            clipboard.setPrimaryClip(clip);
            Toast.makeText(AppController.getInstance().getApplicationContext(),"تم النسخ",Toast.LENGTH_LONG).show();
        }




    }


    private void speakText(String text) {

        TTSHelper.speak(text);


    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * Binds position i. The copy and speak lambdas capture the entity, and the bookmark lambda
     * reads the holder's id. All of them are replaced on every bind, so they follow the item now
     * shown.
     */
    @Override
    public void bindVH(@NotNull final SentenceHolder sentenceHolder, int i) {

        final SentenceEntity s = list.get(i);
        sentenceHolder.id = s.getId();

        // Position 4 with word "gehen" becomes "5. gehen"; the locale is fixed, so the number's
        // formatting does not follow the device setting.
        sentenceHolder.word.setText(String.format(Locale.GERMAN, "%d. %s", i + 1, s.getWord()));
        sentenceHolder.word_tr.setText(s.getWord_tr());
        sentenceHolder.sentence.setText(s.getSentence());
        sentenceHolder.sentence_tr.setText(s.getSentence_tr());

        // Both visibility branches are set explicitly, because a recycled card may keep GONE from
        // a previous entity whose sentence was blank.
        if (s.getSentence().trim().equals("")){
            sentenceHolder.sentence_layout.setVisibility(View.GONE);
            sentenceHolder.divider_layout.setVisibility(View.GONE);
        }else{
            sentenceHolder.sentence_layout.setVisibility(View.VISIBLE);
            sentenceHolder.divider_layout.setVisibility(View.VISIBLE);
        }

        // Ids are stored as strings; with no saved set the default is empty, and the star shows as
        // an outline.
        Set<String> notebook = PreferenceManager.getDefaultSharedPreferences(AppController.getInstance().getApplicationContext()).getStringSet("notebook",new HashSet<String>());
        if(notebook.contains(String.valueOf(s.getId()))){
            sentenceHolder.bookmark.setImageResource(R.drawable.ic_star_black_24dp);
        }else{
            sentenceHolder.bookmark.setImageResource(R.drawable.ic_star_border_black_24dp);
        }

        sentenceHolder.bookmark.setOnClickListener(v -> {

            int    id      = sentenceHolder.id;
            Context context = AppController.getInstance().getApplicationContext();
            Set<String> stringSet = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("notebook",new HashSet<String>());
            // The click reads the set again, not the one read at bind time, so toggles made on
            // other cards since then are kept. A new set holding this id and all stored ids is
            // saved with apply.
            if(!stringSet.contains(String.valueOf(id))){
                Set<String> l = new HashSet<>();
                l.add(String.valueOf(id));
                l.addAll(stringSet);
                PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet("notebook", l).apply();
                Log.d("mal", "save " + l);
                sentenceHolder.bookmark.setImageResource(R.drawable.ic_star_black_24dp);
                Toast.makeText(context,"تم الحفظ في المفضلة",Toast.LENGTH_LONG).show();
            }else{
                // the set returned by the preferences must not be modified in place
                Set<String> l = new HashSet<>(stringSet);
                l.remove(String.valueOf(id));
                PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet("notebook", l).apply();
                Log.d("mal", "save " + l);
                sentenceHolder.bookmark.setImageResource(R.drawable.ic_star_border_black_24dp);
                Toast.makeText(context,"تم الغاء الحفظ",Toast.LENGTH_LONG).show();
            }

        });

        sentenceHolder.copyWord.setOnClickListener(view->{
            copyText(s.getWord());
        });

        sentenceHolder.copySentence.setOnClickListener(view->{
            copyText(s.getSentence());
        });

        sentenceHolder.speakWord.setOnClickListener(view->{
            speakText(s.getWord());

        });

        sentenceHolder.speakSentence.setOnClickListener(view -> {

            speakText(s.getSentence());

        });


        // The colors cycle by position: position 14 gives 14 % 7 = 0, "#dbebef".
        sentenceHolder.itemView.setBackgroundColor(Color.parseColor(colors[i % colors.length]));
    }

    @Override
    public @NonNull SentenceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated against the parent for its layout params but not attached;
        // RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sentence_card, parent, false);
        return new SentenceHolder(view);
    }
}
