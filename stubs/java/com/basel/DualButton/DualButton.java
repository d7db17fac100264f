/*
 * Stand-in for the DualButton library (com.basel.DualButton), which no registry serves: a two-face
 * answer button. The first face shows; a tap, or onClicked(), turns it to the second face and tells
 * the listener. Only the members the app calls.
 */
package com.basel.DualButton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

public class DualButton extends FrameLayout {

    public interface OnDualClickListener {
        void onClickFirst(Button btnFirst);

        void onClickSecond(Button btnSecond);
    }

    private final Button first;
    private final Button second;
    private OnDualClickListener listener;

    public DualButton(Context context) {
        this(context, null);
    }

    public DualButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        first = face(context);
        second = face(context);
        // The turned face is light grey until the caller gives it a background of its own.
        second.setBackgroundColor(Color.parseColor("#E0E0E0"));
        second.setVisibility(GONE);
        setOnClickListener(v -> onClicked());
    }

    private Button face(Context context) {
        Button button = new Button(context);
        button.setAllCaps(false);
        button.setOnClickListener(v -> onClicked());
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return button;
    }

    public void setDualClickListener(OnDualClickListener listener) {
        this.listener = listener;
    }

    public void setTextFirst(CharSequence text) {
        first.setText(text);
    }

    public void setTextSecond(CharSequence text) {
        second.setText(text);
    }

    public void setDrawableEndSecond(Drawable drawable) {
        second.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    public void setBackgroundResSecond(int resId) {
        second.setBackgroundResource(resId);
    }

    public Button getSecondButton() {
        return second;
    }

    /** What a tap does: the first face turns to the second (onClickFirst); on the second face, onClickSecond. */
    public void onClicked() {
        if (second.getVisibility() != VISIBLE) {
            first.setVisibility(GONE);
            second.setVisibility(VISIBLE);
            if (listener != null) listener.onClickFirst(first);
        } else if (listener != null) {
            listener.onClickSecond(second);
        }
    }
}
