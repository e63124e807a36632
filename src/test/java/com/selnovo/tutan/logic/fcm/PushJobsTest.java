/*
 * Feeds push messages straight into the Firebase messaging service, as Firebase would deliver
 * them. It then follows each message through the app: the system notification it posts, the
 * tracking events sent to the stub server, the tap intent, the stored list in shared preferences,
 * and device-token registration. Most tests log in first through SelfCareHarness, because which
 * topics produce a notification depends on the signed-in account. The stub server's state is what
 * the assertions read for tracked events and registered tokens.
 */
package com.selnovo.tutan.logic.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnovo.tutan.ui.bonus.BonusFragment;
import com.selnovo.tutan.ui.fcm.NotificationListFragment;
import com.selnovo.tutan.ui.login.LoginActivity;
import com.selnovo.tutan.ui.main.MainActivity;
import com.selnovo.tutan.ui.main.ScreenItem;
import com.selnovo.tutan.ui.personal.SelfCareHarness;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cz.garrimex.sazkamobil.R;
import stubserver.StubServer;

/**
 * Push messages delivered to the app's messaging service as Firebase delivers
 * them, their notifications, the stored list, the tap and its tracking, and the device token.
 */
public class PushJobsTest extends SelfCareHarness {

    /** A message as the library builds it from the data it receives ("from" is the topic). */
    private static RemoteMessage message(String topic, String... data) {
        // Data is read as key/value pairs, so it needs an even length; an odd count makes data[i +
        // 1] run past the end of the array.
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/" + topic);
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private static void receive(RemoteMessage message) {
        // setupService creates the service and runs its onCreate, then the message is handed over
        // directly, with no Firebase connection involved.
        Robolectric.setupService(TutanFirebaseMessagingService.class).onMessageReceived(message);
    }

    private static Notification shownNotification() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every test looks for the notification under id 1; when nothing was posted under that id
        // this yields null, which the logged-out test relies on.
        return shadowOf(manager).getNotification(1);
    }

    private static JsonObject lastTracked() {
        JsonArray events = StubServer.state().trackedEvents;
        // Needs at least one tracked event, since an empty array makes the index -1; only the
        // "properties" object of the newest event is returned.
        return events.get(events.size() - 1).getAsJsonObject().getAsJsonObject("properties");
    }

    @Test
    public void aMessageIsShownSavedListedAndItsTapOpensItsScreenAndIsTracked() {
        login(PREPAID, PREPAID_PASSWORD);
        // "view" 4 picks the screen the tap opens, which is checked below as a visible
        // BonusFragment and a tracked screen_id of 4.
        receive(message("PREPAID", "title", "Double data", "body", "This weekend only", "view", "4",
                "campaign_id", "c7", "externalSubscriberId", "s1"));

        Notification notification = shownNotification();
        assertNotNull(notification);
        // Delivery is tracked as soon as the message arrives, before any tap, so it is the only
        // event at this point.
        assertEquals("delivered", lastTracked().get("status_code").getAsString());
        assertEquals("c7", lastTracked().get("campaign_id").getAsString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        // Starting MainActivity with the saved intent stands in for the user tapping the
        // notification.
        activity = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // The click event is sent asynchronously, so the test waits for the second event: the
        // first is "delivered", the second "clicked".
        waitFor(() -> StubServer.state().trackedEvents.size() == 2);
        assertEquals("clicked", lastTracked().get("status_code").getAsString());
        assertEquals("4", lastTracked().get("screen_id").getAsString());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(
                f -> f instanceof BonusFragment && f.getUserVisibleHint()));

        activity.showScreen(ScreenItem.COMMON_NOTIFICATIONS);
        // Lets the fragment transaction started by showScreen run before the fragment is looked
        // up.
        idle();
        NotificationListFragment list = (NotificationListFragment) activity.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof NotificationListFragment).findFirst().get();
        ListView items = (ListView) list.getView().findViewById(R.id.notifications);
        // The list loads asynchronously, so the test waits until the adapter exists and holds the
        // one stored message.
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        android.view.View row = items.getAdapter().getView(0, null, items);
        assertEquals("Double data", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Tapping a row's content opens an alert dialog that shows the message body.
        click(row.findViewById(R.id.notification_content_wrapper));
        assertEquals("This weekend only", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void theListShowsTheNewestFirstAndADeleteKeepsTheOthersStoredOldestFirst() {
        login(PREPAID, PREPAID_PASSWORD);
        // Received oldest to newest: First, Second, Third.
        for (String title : new String[]{"First", "Second", "Third"}) {
            receive(message("PREPAID", "title", title, "body", "..."));
        }
        NotificationListFragment list = open(PREPAID, PREPAID_PASSWORD, ScreenItem.COMMON_NOTIFICATIONS);
        ListView items = (ListView) list.getView().findViewById(R.id.notifications);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 3);
        // The list is newest first, so it reads Third, Second, First.
        assertEquals("Third", title(items, 0));

        // Position 1 is Second; after deleting it the list reads Third, First, which is why
        // position 1 is now First.
        click(items.getAdapter().getView(1, null, items).findViewById(R.id.delete));
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("First", title(items, 1));
        // The store keeps entries oldest first, joined by "#parse_separator#", and each entry
        // begins with its title followed by "@", so after the delete it holds First then Third.
        String[] stored = app().getSharedPreferences("NotificationPreferences", 0).getString("ParsedNotifications", "")
                .split("#parse_separator#");
        assertEquals(2, stored.length);
        assertTrue(stored[0].startsWith("First@") && stored[1].startsWith("Third@"));
    }

    private static String title(ListView items, int position) {
        return ((TextView) items.getAdapter().getView(position, null, items).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void aMessageWithALinkOpensTheLinkThroughTheReceiverAndIsTracked() {
        login(PREPAID, PREPAID_PASSWORD);
        // An "externalLink" makes the tap go through OnNotificationPressedReceiver instead of
        // opening an activity.
        receive(message("PREPAID", "title", "Shop", "body", "New phones", "externalLink", "https://shop.example/phones"));

        Intent tap = shadowOf(shownNotification().contentIntent).getSavedIntent();
        assertEquals(OnNotificationPressedReceiver.class.getName(), tap.getComponent().getClassName());
        // The receiver is called by hand with the saved intent; it starts a view of the link and
        // tracks the click, with the link itself as action_type.
        new OnNotificationPressedReceiver().onReceive(app(), tap);
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals("https://shop.example/phones", browser.getDataString());
        assertEquals("clicked", lastTracked().get("status_code").getAsString());
        assertEquals("https://shop.example/phones", lastTracked().get("action_type").getAsString());
    }

    @Test
    public void withoutALoginOnlyTheDefaultTopicIsShownAndItsTapOpensTheLogin() {
        // With no login, a PREPAID message posts no notification and tracks nothing.
        receive(message("PREPAID", "title", "For customers", "body", "..."));
        assertNull(shownNotification());
        assertEquals(0, StubServer.state().trackedEvents.size());

        // A DEFAULT message is shown even when logged out, its tap leads to LoginActivity, and it
        // is still stored in the notification list.
        receive(message("DEFAULT", "title", "For everyone", "body", "..."));
        Intent tap = shadowOf(shownNotification().contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(app().getSharedPreferences("NotificationPreferences", 0).getString("ParsedNotifications", "")
                .startsWith("For everyone"));
    }

    @Test
    public void theDeviceTokenIsRegisteredAndReplacedWhenItChanges() {
        login(PREPAID, PREPAID_PASSWORD);
        // A new token schedules job 12345 for RegistrationJobIntentService rather than registering
        // at once.
        Robolectric.setupService(TutanFirebaseMessagingService.class).onNewToken("token-1");
        JobScheduler scheduler = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(RegistrationJobIntentService.class.getName(),
                scheduler.getPendingJob(12345).getService().getClassName());
        // the job's work, as JobScheduler hands it to the service
        Robolectric.setupService(RegistrationJobIntentService.class).onHandleWork(new Intent().putExtra("TOKEN", "token-1"));
        JsonObject push = serverData(PREPAID, "push");
        assertEquals("token-1", push.get("deviceId").getAsString());
        // The registration also sends the account's type, PREPAID here, as "migration".
        assertEquals("PREPAID", push.get("migration").getAsString());

        // MainActivity hands a fetched token to RegistrationIntentService
        Robolectric.buildService(RegistrationIntentService.class, new Intent().putExtra("TOKEN", "token-2"))
                .create().startCommand(0, 1);
        waitFor(() -> "token-2".equals(serverData(PREPAID, "push").get("deviceId").getAsString()));
        // Replacing a token sends the previous one as oldDeviceId, so the server can swap token-1
        // for token-2.
        assertEquals("token-1", serverData(PREPAID, "push").get("oldDeviceId").getAsString());
    }

    /** The topic operations Firebase has queued for its servers, which can't be reached here. */
    private static String topicQueue() {
        // The queue is a comma-separated string that grows as topic operations are added, so the
        // checks only look at its tail.
        return app().getSharedPreferences("com.google.android.gms.appid", 0).getString("topic_operation_queue", "");
    }

    @Test
    public void topicsFollowTheAccountType() {
        loginAndOpen(POSTPAID, POSTPAID_PASSWORD);
        // The queue is passed as the assertion message so a failure shows the whole string; after
        // a postpaid login it must end with U!PREPAID then S!POSTPAID.
        assertTrue(topicQueue(), topicQueue().endsWith(",U!PREPAID,S!POSTPAID"));
        app().getLoginController().logout();
        // Logout adds U! entries for both account topics after the S!POSTPAID from the login.
        assertTrue(topicQueue(), topicQueue().endsWith(",S!POSTPAID,U!PREPAID,U!POSTPAID"));
    }
}
