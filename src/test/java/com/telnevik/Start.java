package com.telnevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;

import com.telnevik.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README: mvn test -Dtest=Start): runs the app in its host, Robolectric, as a phone
 * would. It launches the manifest's launcher activity, launches each activity the app starts, lets
 * the main looper run so that the app moves on by itself, and saves a PNG of each screen it shows
 * under target/screens/. It taps nothing.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        int shown = 0;
        // in steps of 100 ms, each drawing a frame as the device's render thread would (which also
        // runs render-node animations such as the splash's reveal); ends after 10 s without a new screen
        for (int step = 0; step < 100; step++) {
            drainDisk();
            advance(100);
            Thread.sleep(20);
            Bitmap frame = frame(screen);
            if (step == 20) save(frame, new File(dir, (++shown) + "-" + screen.getClass().getSimpleName() + ".png"));
            Intent intent = shadowOf(screen).getNextStartedActivity();
            if (intent != null) {
                if (step < 20) save(frame, new File(dir, (++shown) + "-" + screen.getClass().getSimpleName() + ".png"));
                screen = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                step = -1;
            }
        }
    }

    private static Bitmap frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        PixelCopy.request(activity.getWindow(), bitmap, result -> { }, new Handler(Looper.getMainLooper()));
        return bitmap;
    }

    private static void save(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
