package com.telnevik;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.telnevik.app.AppController;
import com.telnevik.db.AppDatabase;
import com.telnevik.utils.TTSHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The device's part around the app's own code: the server replacement is up, the manifest's
 * Firebase provider is installed (Robolectric installs no providers), the media player knows the
 * raw sounds, started activities are
 * launched, and background work (the disk executor, Volley) is waited for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void device() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.telnevik.firebaseinitprovider");
        // the media player plays the app's short raw sounds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void forget() throws Exception {
        // These outlive a test in Robolectric's sandbox; a new install starts without them.
        FirebaseApp.clearInstancesForTest();
        TTSHelper.stop();
        drainDisk();
        Field instance = AppDatabase.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        AppDatabase db = (AppDatabase) instance.get(null);
        if (db != null) db.close();
        instance.set(null, null);
    }

    protected static AppController app() {
        return AppController.getInstance();
    }

    /** Marks the GDPR consent as given and a user as registered, as Gdpr leaves them. */
    protected static void consented(String userId) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("is_gdpr", true)
                .putBoolean("is_registered", true).putString("user_id", userId).commit();
    }

    /** Waits until the disk executor has run everything queued so far. */
    protected static void drainDisk() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        app().getAppExecutors().diskIO().execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
    }

    /** Lets the main looper, the disk executor and the network run until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            drainDisk();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets the main looper run for the given time, as the clock would. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app(), type));
    }

    /** The activity that the given one asked the system to start, launched as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(from, type).get();
    }

    /** As next(), keeping the controller for the screen's later pause and resume. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The speech engine reports that it is ready, as a device's does once started; then what it last spoke. */
    protected static String spoken() {
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine.getLastSpokenText();
    }
}
