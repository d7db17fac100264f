/*
 * Lists posts with a title, a kind label and an icon. Kind labels come from a string array
 * resource loaded in onCreateViewHolder. Each post's kind string is parsed as an index into that
 * array, so every kind must be a numeric, in-range index. Posts of kind "2" or "4" whose
 * attachment is not "0" load the attachment with Glide; all others show a bundled flag drawable
 * through Fresco. Rows slide in from the left the first time a higher position binds, and a tap
 * opens SingleItems with the post id and title.
 */
package com.telnevik.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnevik.R;
import com.telnevik.activity.SingleItems;
import com.telnevik.modle.posts;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class postsAdapter extends RecyclerView.Adapter<postsAdapter.CustomViewHolder> {

    private List<posts> list;
    Context context;
    /**
     * Labels indexed by a post's kind. RecyclerView creates a holder before binding it, so this
     * array is set by the first bind.
     */
    String[] kind;
    String setting_ad;
    int adsnum;

    public postsAdapter(Context context, List<posts> feedItemList) {
        this.list = feedItemList;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (null != list ? list.size() : 0);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        posts feedItem = list.get(i);
        customViewHolder.id = feedItem.getId();
        customViewHolder.title.setText(feedItem.getTitle());
        // Integer.valueOf throws on a non-numeric kind, and the array lookup throws when the
        // number is out of range. For example, kind "2" shows kind[2].
        customViewHolder.kind.setText(kind[Integer.valueOf(feedItem.getKind())]);
        // Both conditions must hold. A kind-4 post whose attachment is "0" (compared ignoring
        // case) gets the default flag icon.
        if ((feedItem.getKind().equals("4") || feedItem.getKind().equals("2")) && !feedItem.getAttatchment().equalsIgnoreCase("0")) {
            Uri uri = Uri.parse(feedItem.getAttatchment());
            // Glide loads the attachment straight into the SimpleDraweeView, which is an
            // ImageView.
            Glide.with(context).load(uri.toString()).into(customViewHolder.icon);

        } else {
            // Asks Fresco to decode the drawable at about 68 by 48 pixels instead of its full
            // size.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(UriUtil.getUriForResourceId(R.drawable.flag_mini))
                    .setResizeOptions(new ResizeOptions(68, 48))
                    .build();
            // Passing the holder's old controller lets Fresco reuse it when the view is rebound.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(customViewHolder.icon.getController())
                    .setImageRequest(imageRequest)
                    .build();
            customViewHolder.icon.setController(controller);

        }
        setAnimation(customViewHolder.itemView, i);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        CustomViewHolder viewHolder;

            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.post_item, viewGroup, false);
            viewHolder = new CustomViewHolder(view);
        // Reloaded on every holder creation. The content is the same each time.
        kind = context.getResources().getStringArray(R.array.kind);
        return viewHolder;
    }

    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    /**
     * Highest position animated so far; starts at -1 so position 0 animates.
     */
    private int lastPosition = -1;

    private void setAnimation(View viewToAnimate, int position) {

        // For example, after binding 0 to 5, scrolling back to 3 shows that row without sliding.
        if (position > lastPosition) {
            // Uses the platform's slide-in-from-left animation, with its duration set to 500 ms.
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            animation.setDuration(500);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder is reused only at its own position.
        return position;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        /**
         * Stored as a number and turned into a string only when the post is opened.
         */
        protected int id;
        protected TextView title;
        protected TextView kind;
        protected SimpleDraweeView icon;

        public CustomViewHolder(View view) {
            super(view);

            this.title = view.findViewById(R.id.title);
            this.kind = view.findViewById(R.id.kind);
            this.icon = view.findViewById(R.id.icon);
            this.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == this.itemView) {
                String id = String.valueOf(this.id);
                String name = this.title.getText().toString();

                SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                // Reads "cads_num" from the default preferences, falling back to 2, into the
                // adapter-wide adsnum field before the post opens.
                adsnum = myPrefs.getInt("cads_num", 2);

                openPost(id, name);
            }
        }

        /**
         * Starts SingleItems with the post id and title as string extras.
         */
        void openPost(String id, String name) {
            Intent i = new Intent(context, SingleItems.class);
            i.putExtra("post_id", id);
            i.putExtra("title", name);
            context.startActivity(i);
        }
    }


}
