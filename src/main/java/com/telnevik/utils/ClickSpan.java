/*
 * Clickable text span that passes the string it was built with to a listener when tapped, and
 * draws its text in a fixed color with no underline.
 */
package com.telnevik.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ClickSpan extends ClickableSpan {
    private OnClickListener mListener;
    private String clicked;
    public ClickSpan(OnClickListener listener,String clicked) {
        mListener = listener;
        this.clicked = clicked;
    }
    @Override
    public void onClick(View widget) {
        // A null listener turns the tap into a no-op.
        if (mListener != null) mListener.onClick(clicked);
    }

    public interface OnClickListener {
        void onClick(String string);
    }

    @Override public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);

        ds.setColor(Color.parseColor("#03A9F4"));
    }
}
