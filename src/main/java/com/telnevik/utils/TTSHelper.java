package com.telnevik.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.telnevik.app.AppController;

import java.util.Locale;

/**
 * German speech for the whole app through one shared TextToSpeech. Screens call initialize when
 * they start or resume and stop when they pause; screens and adapters call speak.
 */
public class TTSHelper {

    private static TextToSpeech textToSpeech;

    /**
     * The running engine has reported that it is ready.
     */
    private static boolean ready;

    /**
     * The last text asked for before the engine was ready; spoken once it is.
     */
    private static String pending;

    /**
     * Creates the engine unless one is already running. Once it reports success it speaks the
     * text kept while it was starting.
     */
    public static synchronized void initialize(Context context) {
        if (textToSpeech != null || context == null) return;
        ready = false;
        final TextToSpeech[] engine = new TextToSpeech[1];
        engine[0] = textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
            synchronized (TTSHelper.class) {
                // An engine that was stopped meanwhile, or failed, speaks nothing.
                if (status != TextToSpeech.SUCCESS || engine[0] != textToSpeech) return;
                ready = true;
                if (pending != null) speak(pending);
                pending = null;
            }
        });
    }

    /**
     * Speaks the text in German, replacing whatever is being spoken. Without a running engine it
     * starts one on the application context first; until the engine is ready the text is kept.
     */
    public static synchronized void speak(String text) {
        if (text == null) return;
        if (textToSpeech == null) initialize(AppController.getInstance());
        if (textToSpeech == null) return;
        if (!ready) {
            pending = text;
            return;
        }
        textToSpeech.setLanguage(Locale.GERMAN);
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    /**
     * Stops speaking and releases the engine; the next initialize creates a new one.
     */
    public static synchronized void stop() {
        pending = null;
        if (textToSpeech == null) return;
        textToSpeech.stop();
        textToSpeech.shutdown();
        textToSpeech = null;
    }
}
