/*
 * Sets item offsets for a two-column RecyclerView grid, taking the column from position parity and
 * the last row from the adapter's item count.
 */
package com.telnevik.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int offset;
    public GridSpacingItemDecoration(int offset){
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
        int finishedItem;

        // finishedItem is the first position in the last row: 4 for both 6 items and 5 items. Only
        // earlier positions get a bottom offset.
        if(parent.getAdapter().getItemCount() % 2 == 0){
            finishedItem = parent.getAdapter().getItemCount() - 2;
        }else {
            finishedItem = parent.getAdapter().getItemCount() - 1;
        }

        if(parent.getChildAdapterPosition(view) < finishedItem) {
            outRect.bottom = offset;
        }else {
            outRect.bottom = 0;
        }
        if (parent.getChildAdapterPosition(view) <= 1) {
            outRect.top = offset;
        }else {
            outRect.top = 0;
        }
        // Even positions get the full offset on the right and half on the left, and odd ones the
        // reverse; with offset 10, two neighbours end up 20 apart.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.right = offset;
            outRect.left = offset / 2;
        } else {
            outRect.right = offset / 2;
            outRect.left = offset;
        }

    }
}
