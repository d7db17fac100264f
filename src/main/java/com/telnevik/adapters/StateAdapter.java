/*
 * Lists the entries of the states string-array resource, each with a flag drawable chosen by its
 * position. A tap on a row calls the DialogInterface.OnClickListener given to the constructor with
 * that row's position. Each holder is bound once for its position and kept out of recycling, so
 * every row keeps the click handler created for its position.
 */
package com.telnevik.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevik.R;

import java.util.Arrays;
import java.util.List;

public class StateAdapter extends RecyclerView.Adapter<StateAdapter.CustomViewHolder> {

    private Context context;
    private List<String> list;
    /**
     * May be null, in which case taps do nothing.
     */
    private DialogInterface.OnClickListener onStateClick = null;

    static {

        // Runs once when the class loads and lets AppCompat views load vector drawables referenced
        // from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }

    public StateAdapter(Context context, DialogInterface.OnClickListener onStateClick) {
        this.context = context;
        this.onStateClick = onStateClick;
        // The row order, and therefore the flag each row gets, follows the order of this resource
        // array.
        this.list = Arrays.asList(context.getResources().getStringArray(R.array.states));
    }

    @Override
    public int getItemCount() {
        return (list != null ? list.size() : 0);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder customViewHolder, final int position) {

        // Keeps this holder out of the recycle pool, so the click handler capturing position is
        // never reused for another row.
        customViewHolder.setIsRecyclable(false);

        customViewHolder.name.setText(list.get(position));

        customViewHolder.flag.setImageResource(getFlag(position));

        customViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onStateClick != null) {
                    // No dialog exists here, so null is passed as the dialog, and the listener
                    // gets the row position as its second argument.
                    onStateClick.onClick(null, position);
                }
            }
        });

    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_state, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull CustomViewHolder customViewHolder) {
        super.onViewDetachedFromWindow(customViewHolder);
        customViewHolder.itemView.clearAnimation();
    }

    /**
     * Picks a flag by position: 1 to 15 give f2 to f16 (position 3 gives f4). Position 0 and any
     * position above 15 fall to the default, f1.
     */
    private int getFlag(int pos) {
        switch (pos) {
            case 1:
                return R.drawable.f2;
            case 2:
                return R.drawable.f3;
            case 3:
                return R.drawable.f4;
            case 4:
                return R.drawable.f5;
            case 5:
                return R.drawable.f6;
            case 6:
                return R.drawable.f7;
            case 7:
                return R.drawable.f8;
            case 8:
                return R.drawable.f9;
            case 9:
                return R.drawable.f10;
            case 10:
                return R.drawable.f11;
            case 11:
                return R.drawable.f12;
            case 12:
                return R.drawable.f13;
            case 13:
                return R.drawable.f14;
            case 14:
                return R.drawable.f15;
            case 15:

                return R.drawable.f16;
            default:
                return R.drawable.f1;

        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are 1-based, so position 0 has id 1.
        return position + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are created per position.
        return position;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView name;
        View root;
        AppCompatImageView flag;

        CustomViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            root = view;
            flag = view.findViewById(R.id.flag);
        }

    }
}
