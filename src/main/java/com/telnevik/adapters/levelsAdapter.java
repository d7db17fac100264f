/*
 * Shows levels as coloured cards with a title. Each card's background cycles through a fixed
 * palette by position, and that colour travels with the tap. Static items route by their id to one
 * of three fixed activities. Every other item opens ListActivity with the level's server id,
 * colour, title and tab, using a shared-element transition for the card and title views. This
 * needs the adapter's context to be an AppCompatActivity.
 */
package com.telnevik.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevik.R;
import com.telnevik.activity.GermanWordsActivity;
import com.telnevik.activity.ListActivity;
import com.telnevik.activity.PolitikListActivity;
import com.telnevik.activity.TranslateActivity;
import com.telnevik.modle.levels;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class levelsAdapter extends RecyclerView.Adapter<levelsAdapter.CustomViewHolder> {

    private List<levels> levelsList;
    private Context context;
    /**
     * Seven colours that cycle by row position; row i uses colors[i % 7].
     */
    private String[] colors = new String[]{"#dbebef", "#fff3cb", "#cbe3e7", "#fef7ea", "#d9f5ef", "#ffefdb", "#fef7ea"};

    public levelsAdapter(Context context, List<levels> feedItemList) {
        this.levelsList = feedItemList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (null != levelsList ? levelsList.size() : 0);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        levels levelsItem = levelsList.get(i);
        customViewHolder.item = levelsItem;
        // The holder's id is the server id and goes to ListActivity. Static items are routed by
        // getId instead.
        customViewHolder.id = levelsItem.getServerId();
        customViewHolder.color = levelsItem.getColor();
        customViewHolder.title.setText(levelsItem.getTitle());
        // The palette colour is what the card shows and what onClick passes on. For example, row 9
        // gives 9 % 7 = 2, so "#cbe3e7".
        customViewHolder.color = colors[Math.abs(i % colors.length)];
        // parseColor reads the "#RRGGBB" strings of the palette.
        customViewHolder.card.setBackgroundColor(Color.parseColor(customViewHolder.color));

    }


    @NotNull
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.level_item, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(@NotNull CustomViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }


    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only at its own position.
        return position;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        protected String id;
        protected TextView title;
        protected RelativeLayout card;
        public levels item;
        protected String color;

        public CustomViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.title);
            this.card = view.findViewById(R.id.card);
            // Only the row is registered, so the check in onClick is always true for these taps.
            this.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (view == itemView) {
                // Static items skip the ListActivity path and the transition entirely.
                if (item.isStaticItem()) {
                    String id = item.getId();
                    // Any id other than these three cases falls through, and the tap does nothing.
                    switch (id) {
                        case "#german_words":
                            context.startActivity(new Intent(context, GermanWordsActivity.class));
                            break;
                        case "#translate":
                            context.startActivity(new Intent(context, TranslateActivity.class));
                            break;
                        case "#title_politik":
                            context.startActivity(new Intent(context, PolitikListActivity.class));
                            break;
                    }

                } else {
                    // The title and level_name extras both carry the shown title text.
                    Intent i = new Intent(context, ListActivity.class);
                    i.putExtra("level_id", this.id);
                    i.putExtra("color", color);
                    i.putExtra("title", title.getText().toString());
                    i.putExtra("level_name", title.getText().toString());
                    i.putExtra("tab", item.getTab());
                    // The card view goes under the name "card" and the title view under "title".
                    Pair<View, String> p1 = Pair.create(card, "card");
                    Pair<View, String> p2 = Pair.create(title, "title");
                    // The cast fails unless the context is an AppCompatActivity. The target
                    // activity must give its views the names "card" and "title" for the animation
                    // to pair them.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((AppCompatActivity)context, p2, p1);
                    // The options bundle carries the shared-element transition to the new
                    // activity.
                    context.startActivity(i, options.toBundle());
                }

            }
        }
    }
}
