/*
 * Checks the push-message path end to end: a data message is handed straight to the service's
 * onMessageReceived, and the one notification it posts is read back from the notification
 * manager's shadow. The helper asserts the notification's title and text, then returns the intent
 * a tap would start, so the test can check which screen opens and with which extras.
 */
package com.telnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.telnevik.activity.MainActivity;
import com.telnevik.activity.SingleItems;
import com.telnevik.service.MyFcmListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class NotificationTest extends AppTest {

    /** The message as the system hands it to the service; the notification's text and what a tap opens. */
    private static Intent receive(RemoteMessage message, String text) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so the size check below counts only this message, since the
        // test calls this helper twice in a row.
        manager.cancelAll();
        Robolectric.buildService(MyFcmListenerService.class).create().get().onMessageReceived(message);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals(app().getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow of the content PendingIntent keeps the Intent it was built from, which is
        // what a tap would launch.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void messagesOpenThePostOrTheMainScreen() {
        Intent post = receive(new RemoteMessage.Builder("x").addData("message", "Neuer Beitrag").addData("post_id", "901").build(), "Neuer Beitrag");
        assertEquals(SingleItems.class.getName(), post.getComponent().getClassName());
        assertEquals("901", post.getStringExtra("post_id"));

        // A message with no post_id falls back to the main screen, and no post_id extra is carried
        // over from the first message.
        Intent main = receive(new RemoteMessage.Builder("x").addData("message", "Hallo").build(), "Hallo");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.hasExtra("post_id"));
    }
}
