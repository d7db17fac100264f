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
     * Creates the engine unless one is already running.
     */
    public static void initialize(Context context) {
        if (textToSpeech != null || context == null) return;
        // No init listener: the language is set with each utterance.
        textToSpeech = new TextToSpeech(context.getApplicationContext(), null);
    }

    /**
     * Speaks the text in German, replacing whatever is being spoken. Without a running engine it
     * starts one on the application context first.
     */
    public static void speak(String text) {
        if (text == null) return;
        if (textToSpeech == null) initialize(AppController.getInstance());
        if (textToSpeech == null) return;
        textToSpeech.setLanguage(Locale.GERMAN);
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    /**
     * Stops speaking and releases the engine; the next initialize creates a new one.
     */
    public static void stop() {
        if (textToSpeech == null) return;
        textToSpeech.stop();
        textToSpeech.shutdown();
        textToSpeech = null;
    }
}
