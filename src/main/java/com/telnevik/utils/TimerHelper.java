package com.telnevik.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts the exam time (60 minutes, as in the official test) down in a text view as "mm:ss",
 * e.g. "59:30", from the moment it is created, and calls onFinish once when it runs out. stop
 * keeps the time left and resume goes on from it.
 */
public class TimerHelper {

    private static final long EXAM_TIME = 60 * 60 * 1000L;

    private final TextView textView;
    private final Runnable onFinish;
    private CountDownTimer countDownTimer;
    private long left = EXAM_TIME;

    public TimerHelper(Context context, final TextView textView, final Runnable onFinish) {
        this.textView = textView;
        this.onFinish = onFinish;
        textView.setVisibility(View.VISIBLE);
        show(textView, EXAM_TIME);
        resume();
    }

    /**
     * Seconds are rounded up, so the display reads "00:00" only when the time is over.
     */
    private static void show(TextView textView, long millis) {
        long seconds = (millis + 999) / 1000;
        textView.setText(String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60));
    }

    public void stop() {
        countDownTimer.cancel();
    }

    /**
     * Counts on from the time left when it was stopped; a timer that has run out stays at "00:00".
     */
    public void resume() {
        if (left <= 0) return;
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                left = millisUntilFinished;
                show(textView, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                left = 0;
                show(textView, 0);
                if (onFinish != null) onFinish.run();
            }
        }.start();
    }
}
