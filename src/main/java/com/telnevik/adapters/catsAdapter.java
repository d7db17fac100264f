/*
 * Lists categories as tappable titles. Binding stores each category and its id in the holder. A
 * tap opens CatsActivity with the category id, title and tab when the item reports isGermanApp.
 * Otherwise it passes the id and shown title to the hosting ListActivity through setCat, which
 * requires the adapter's context to be that activity.
 */
package com.telnevik.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnevik.R;
import com.telnevik.activity.CatsActivity;
import com.telnevik.activity.ListActivity;
import com.telnevik.modle.cats;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class catsAdapter  extends RecyclerView.Adapter<catsAdapter.CustomViewHolder> {
    /**
     * Backs every row; a null list gives zero rows.
     */
    private List<cats> catsList;
    Context context;

    public catsAdapter(Context context, List<cats> catsList) {
        this.catsList = catsList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return (null != catsList ? catsList.size() : 0);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        cats catsItem = catsList.get(i);
        // Keeping the whole item lets onClick read isGermanApp, the title and the tab when the row
        // is tapped.
        customViewHolder.item = catsItem;
        customViewHolder.id = catsItem.getId();
        customViewHolder.title.setText(catsItem.getTitle());
    }

    @NotNull
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cat_item, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancels any animation still attached to a row as it leaves the window.
        holder.itemView.clearAnimation();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so a holder is reused only at the position it was
        // made for.
        return position;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        protected String id;
        protected TextView title;
        protected cats item;
        public CustomViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.title);
            // Only the row itself is registered, so onClick always receives itemView.
            this.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (view == this.itemView){
                // Both branches use the id bound for this row. The CatsActivity branch sends the
                // item's own title, while the setCat branch sends the text shown in the title
                // view.
                if (item.isGermanApp()){

                    String level_id = this.id;
                    String level_name = item.getTitle();
                    Intent i = new Intent(context, CatsActivity.class);
                    i.putExtra("level_id", level_id);
                    i.putExtra("level_name", level_name);
                    i.putExtra("tab", item.getTab());

                    context.startActivity(i);
                }else{
                    ((ListActivity) context).setCat(this.id,this.title.getText().toString());
                }
            }
        }
    }
}
