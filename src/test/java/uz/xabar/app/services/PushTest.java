/*
 * Robolectric tests of push handling: each test feeds an FCM-style intent to
 * MyFirebaseMessagingService and checks what NotificationManager then shows, or starts the token
 * service and checks what the test server receives. push() builds and runs one message, and
 * shown() waits for the notifications that result. tapSetting() changes settings through the real
 * preference screen, so later pushes see the stored value. In the second and third tests the
 * settings must change before the push.
 */
package uz.xabar.app.services;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.TestMyApplication;
import uz.xabar.app.activity.DetailActivity;
import uz.xabar.app.activity.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static uz.xabar.app.TestMyApplication.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the preference of the settings screen; a list preference then offers its entries, of which the one at choice is tapped. */
    public static void tapSetting(SettingsActivity settings, String key, int choice) {
        // The preference screen is the fragment placed in the activity's content view; its
        // ListView has the id android.R.id.list.
        PreferenceFragment screen = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListView list = screen.getView().findViewById(android.R.id.list);
        // The preference's order is used as its row position, so the key must be a top-level
        // preference whose order equals its place in the list.
        list.performItemClick(null, screen.findPreference(key).getOrder(), 0);
        // A negative choice means a plain preference, such as a checkbox, whose tap alone changes
        // the value and opens no dialog.
        if (choice >= 0) {
            AlertDialog entries = (AlertDialog) ShadowDialog.getLatestDialog();
            // Clicking an entry before the dialog's window is attached would reach no list.
            waitUntil(() -> entries.getWindow().getDecorView().isAttachedToWindow());
            entries.getListView().performItemClick(null, choice, 0);
            waitUntil(() -> !entries.isShowing()); // its closing stores the choice
        }
    }

    /** A push message as FCM hands it to the app. */
    private void push(String postId, String hasUzbek, String hasRussian) {
        // Every extra is a String, because the messaging service turns only String extras into the
        // message data map.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("post_id", postId).putExtra("has_uzbek", hasUzbek).putExtra("has_russian", hasRussian);
        // Flags 0 and start id 1 act as the first start of a freshly created service.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    /** Waits for a notification and answers every one shown. */
    private List<Notification> shown() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // This returns as soon as at least one notification exists, so a test that expects one
        // notification checks the count of that list.
        waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        return shadowOf(manager).getAllNotifications();
    }

    private static String text(Notification notification) {
        // Each notification must carry EXTRA_TEXT; a missing one gives null here and throws on
        // toString().
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void pushForAPostInTheLanguageShowsANotificationThatOpensThePost() {
        push("p02", "yes", "yes");
        Notification notification = shown().get(0);
        assertEquals("Спорт", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Пахтакор мавсумни ғалаба билан бошлади", text(notification));

        // The saved intent behind the notification's PendingIntent starts DetailActivity, which
        // proves the tap opens the post and not just the app.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        assertEquals("Пахтакор мавсумни ғалаба билан бошлади", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void pushForAPostWithoutTheLanguageChosenInSettingsIsNotShown() {
        // Entry 2 of the language list is the one whose texts are Russian. So p08, which has no
        // Russian version, must be dropped while p01 is shown.
        tapSetting(Robolectric.buildActivity(SettingsActivity.class).setup().get(), "language", 2);
        push("p08", "yes", "no");
        push("p01", "yes", "yes");
        List<Notification> shown = shown();
        assertEquals(1, shown.size());
        assertEquals("В Ташкенте открылась новая станция метро", text(shown.get(0)));
    }

    @Test
    public void pushWhileNotificationsAreOffInSettingsIsNotShown() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The first tap turns notifications off and the second, after p01, turns them back on.
        // Only p02 may appear.
        tapSetting(settings, "notification_enabled", -1);
        push("p01", "yes", "yes");
        tapSetting(settings, "notification_enabled", -1);
        push("p02", "yes", "yes");
        List<Notification> shown = shown();
        assertEquals(1, shown.size());
        assertEquals("Пахтакор мавсумни ғалаба билан бошлади", text(shown.get(0)));
    }

    @Test
    public void tokenRefreshSendsTheTokenToTheApi() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        // Here getToken() answers the token stored for this install. It works because the
        // service's creation has already given the instance id a context.
        String token = FirebaseInstanceId.getInstance().getToken();
        waitUntil(() -> TestMyApplication.server().getDeviceTokens().contains(token));
    }
}
