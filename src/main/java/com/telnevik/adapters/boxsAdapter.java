/*
 * Shows boxes in a RecyclerView, each row with a name, a count and a delete button. Binding copies
 * each box's id into its holder and scales the row in the first time a higher position is bound.
 * Tapping a row opens WordsActivity with the box id, the adapter's what value and the shown name.
 * Tapping delete sends a GET request on the app's shared Volley queue, and the box leaves the list
 * only when a response arrives. The list given to the constructor is the same object that delete
 * later changes in place.
 */
package com.telnevik.adapters;

import android.content.Context;
import android.content.Intent;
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
import com.telnevik.modle.boxs;

import java.util.List;

public class boxsAdapter extends RecyclerView.Adapter<boxsAdapter.CustomViewHolder> {
    /**
     * Backs every row; a null list gives zero rows.
     */
    private List<boxs> list;
    Context context;
    /**
     * Passed unchanged to WordsActivity on a row tap and as the what query parameter of each
     * delete request.
     */
    String what;

    public boxsAdapter(Context context, List<boxs> feedItemList, String what) {
        this.list = feedItemList;
        this.context = context;
        this.what = what;
    }

    @Override
    public int getItemCount() {
        return (null != list ? list.size() : 0);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        boxs feedItem = list.get(i);
        // The holder keeps the id so that its click handler can open or delete the box without
        // looking the item up again.
        customViewHolder.id = feedItem.getId();
        customViewHolder.name.setText(feedItem.getName());
        customViewHolder.num.setText(feedItem.getNum());
        // Only positions above lastPosition animate, so rows that scroll back into view appear
        // without the scale effect.
        setAnimation(customViewHolder.itemView, i);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.box_item, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancels a scale animation that is still running when the row leaves the screen, so a
        // recycled view does not carry it to another place.
        holder.itemView.clearAnimation();
    }

    /**
     * Highest position animated so far. It starts at -1 so that position 0 animates, and it is
     * never lowered.
     */
    private int lastPosition = -1;

    private void setAnimation(View viewToAnimate, int position) {
        // For example, binding 0, 1 and 2 animates each row and leaves lastPosition at 2; binding
        // 1 again after a scroll does nothing, because 1 is not above 2.
        if (position > lastPosition) {
            // Grows the view from zero to full size on both axes, pivoting on its centre (0.5 of
            // its own width and height).
            ScaleAnimation anim = new ScaleAnimation(
                    0.0f, 1.0f, 0.0f, 1.0f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                    android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(500);
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so after a removal the rows below it get new ids.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so RecyclerView reuses a holder only at the same
        // position. onCreateViewHolder ignores the type and inflates the same layout.
        return position;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        protected String id;
        protected TextView name;
        protected TextView num;
        protected ImageButton delete;
        public CustomViewHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.name);
            this.delete = view.findViewById(R.id.delete);
            this.num = view.findViewById(R.id.num);
            // The row and the delete button share one listener, and onClick tells them apart by
            // the view it is passed.
            this.itemView.setOnClickListener(this);
            delete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (view == this.itemView){
                String id = this.id;
                String name = this.name.getText().toString();
                Intent i = new Intent(context, WordsActivity.class);
                i.putExtra("box_id", id);
                i.putExtra("what", what);
                i.putExtra("name", name);
                context.startActivity(i);
            }else if (view == delete && getAdapterPosition() != RecyclerView.NO_POSITION){
               // Reached only while the holder still has an adapter position, so a tap on a row
               // that is being removed or is not laid out yet sends nothing.
               delete(id,getAdapterPosition());
            }
        }
    }
    /**
     * The position must be a valid index in the list at call time. It is used only to capture the
     * item; removal is decided later, in the response.
     */
    public void delete(final String id, final int position){
        // The response finds this object again with indexOf, which compares by equals, so if two
        // boxes are equal the first match is removed.
        final boxs item = list.get(position);
        Log.d("mal", "delete:"+"https://api.example/MundlichAndroid/api/api.php?do=deleteBox&id="+id+"&what="+what);
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://api.example/MundlichAndroid/api/api.php?do=deleteBox&id="+id+"&what="+what,

                response -> {
                    Log.d("mal", "delete:"+response);
                    // Removes the box at its index now, as other deletes may have shifted it while
                    // the request was pending; skipped when the list no longer holds it.
                    int index = list.indexOf(item);
                    if (index != -1){
                        list.remove(index);
                        notifyItemRemoved(index);
                        // Rebinds the rows from the removed index to the end, so their positions,
                        // which serve as ids and view types, match the shortened list again.
                        notifyItemRangeChanged(index, list.size());
                    } },
                error -> {

                });
        // The arguments are Volley's default initial timeout (2500 ms) and up to 4 retries. Each
        // retry sends the delete request again.
        request.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                4,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The method returns at once. The row stays visible until the server's response reaches
        // the callback above.
        AppController.getInstance().getRequestQueue().add(request);
    }
}
