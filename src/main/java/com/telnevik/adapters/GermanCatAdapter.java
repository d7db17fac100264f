/*
 * Lists GermanCat categories in a RecyclerView and opens a screen for the one tapped. The tab
 * passed at construction sets the mode: with 1 every category opens. With 2, categories after the
 * first stay locked unless the default shared preferences hold true under "active_" plus the
 * category id, and an open one starts PlayActivity with the id of the next category. Each row
 * plays a scale-in animation the first time its position is bound.
 */
package com.telnevik.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevik.R;
import com.telnevik.activity.CatsActivity;
import com.telnevik.activity.LearnActivity;
import com.telnevik.activity.PlayActivity;
import com.telnevik.modle.GermanCat;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GermanCatAdapter extends RecyclerView.Adapter<GermanCatAdapter.CustomViewHolder> {
    private List<GermanCat> list;
    private Context context;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int             lastPosition = -1;
    private int             tab;


    public GermanCatAdapter(Context context, List<GermanCat> list,int tab) {
        this.tab = tab;
        this.list = list;
        this.context = context;
    }

    /**
     * Grows the view from zero to full size about its center over 500 ms, only for positions
     * beyond any already shown. After binding 0 to 5, scrolling back to 3 plays nothing, but 6
     * still animates.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }




    @Override
    public int getItemCount() {
        return (null != list ? list.size() : 0);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int position) {

        final GermanCat s = list.get(position);

        customViewHolder.id   = s.getId();
        customViewHolder.isActive  = s.isActive();

        // The first category is always open. The others use the stored "active_<id>" flag, which
        // defaults to false, so the value from s.isActive() is replaced in both branches.
        if (position==0){
            customViewHolder.isActive = true;
        }else{
            customViewHolder.isActive = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("active_" + customViewHolder.id, false);
        }

        customViewHolder.name.setText(s.getName());

        // Only tab 2 draws the lock; in tab 1 every category looks open whatever its flag.
        if(tab ==2 && position != 0 && !customViewHolder.isActive){
            customViewHolder.cat.setBackground(ContextCompat.getDrawable(context,R.drawable.button_white_locked));
            customViewHolder.locked.setVisibility(View.VISIBLE);
        }else{
            customViewHolder.cat.setBackground(ContextCompat.getDrawable(context,R.drawable.button_white));
            customViewHolder.locked.setVisibility(View.GONE);
        }


        setAnimation(customViewHolder.itemView, position);

    }

    /**
     * Clearing the animation when the row leaves the window stops a partly run scale from carrying
     * over when the view is shown again.
     */
    @Override
    public void onViewDetachedFromWindow( @NotNull CustomViewHolder holder){
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    @NotNull
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.german_cat_item, viewGroup, false);
        return new CustomViewHolder(view);
    }

    /**
     * Position serves as both the item id and the view type, so each position has its own type,
     * and RecyclerView reuses a holder only for the same position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
    /**
     * An inner class, so onClick can read the adapter's tab, context and list. id and isActive are
     * copied in on each bind. Taps on the row and on its name both reach onClick.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout        cat;
        private TextView            name;
        private int id;
        private AppCompatImageView  locked;
        private boolean isActive;

        public CustomViewHolder(View view) {
            super(view);
            this.cat = view.findViewById(R.id.cat);
            this.name = view.findViewById(R.id.name);
            this.locked = view.findViewById(R.id.locked);

            itemView.setOnClickListener(this);
            name.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            Intent intent;

            // Tab 2 opens only active categories; a tab value other than 1 or 2 also falls to the
            // toast.
            if (tab == 1 || (tab == 2 && isActive)) {
                int id = this.id;
                String cat_name = name.getText().toString();

                if (tab == 1) {
                    // In tab 1, categories 47 and 46 open CatsActivity with level extras and tab
                    // 1; every other category opens LearnActivity.
                    if (id == 47 || id == 46) {
                        intent = new Intent(context, CatsActivity.class);
                        intent.putExtra("level_id", String.valueOf(this.id));
                        intent.putExtra("level_name", name.getText().toString());
                        intent.putExtra("tab", 1);
                    } else {
                        intent = new Intent(context, LearnActivity.class);
                    }
                } else {
                    intent = new Intent(context, PlayActivity.class);
                    try{
                        // next_cat_id is "end" for the last item, or when the next item's
                        // includes, with non-digits stripped, is "0". "(0)" becomes "0" and gives
                        // "end", while "12 Sätze" becomes "12" and passes the next id. An
                        // exception is only logged, and PlayActivity then starts without the
                        // extra.
                        if ((getAdapterPosition()+1) >= list.size()){
                            intent.putExtra("next_cat_id", "end");
                            Log.d("mal", "putExtra next_cat_id end");
                        }else if ((list.get((getAdapterPosition()+1)).getIncludes().replaceAll("[^0-9]", "")).equals("0")) {
                            intent.putExtra("next_cat_id", "end");
                            Log.d("mal", "putExtra next_cat_id end");
                        }else{
                            intent.putExtra("next_cat_id", String.valueOf(list.get((getAdapterPosition()+1)).getId()));
                            Log.d("mal", "putExtra next_cat_id " + list.get((getAdapterPosition())).getId() + " => " + list.get((getAdapterPosition() + 1)).getId());

                        }
                    }catch (Exception e){
                        Log.d("mal", e.toString());
                    }
                }

                // cat_id goes as an int, while level_id and next_cat_id are strings.
                intent.putExtra("cat_id", id);
                intent.putExtra("cat_name", cat_name);
                context.startActivity(intent);
            } else {
                Toast toast = Toast.makeText(context,"يجب اتمام الاختبار السابق",Toast.LENGTH_LONG);
                View toastView = toast.getView();
                // getView can return null, so the tint is applied only when a view exists.
                if (toastView != null) {
                    toastView.getBackground().setColorFilter(ContextCompat.getColor(context,R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                }
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }
}
