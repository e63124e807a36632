/*
 * Receives push messages, stores and shows them, and reports delivery events and token changes.
 * onMessageReceived accepts a message only for a user with a stored subscription type, or for one
 * sent to the DEFAULT topic. An accepted message is appended to the saved list, reported as
 * delivered, given a tap target and posted as a custom-layout notification. Taps go to
 * OnNotificationPressedReceiver when there is a link above KitKat, otherwise to MainActivity or
 * LoginActivity. onNewToken hands each new token to the registration service suited to the Android
 * version.
 */
package com.selnovo.tutan.logic.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.selnovo.tutan.logic.TutanConfig;
import com.selnovo.tutan.logic.login.LoginController;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.model.fcm.ExponeaCustomerIds;
import com.selnovo.tutan.model.fcm.ExponeaDataObject;
import com.selnovo.tutan.model.fcm.ExponeaProperties;
import com.selnovo.tutan.model.fcm.NotificationPreferenceItem;
import com.selnovo.tutan.net.push.FcmPushResource;
import com.selnovo.tutan.ui.login.LoginActivity;
import com.selnovo.tutan.ui.main.MainActivity;
import com.selnovo.tutan.utils.Log;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import cz.garrimex.sazkamobil.R;

import java.io.IOException;
import java.util.Calendar;

public class TutanFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM PUSH";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.debug(TAG, "Message received: " + remoteMessage.toString());

        // For topic messages getFrom gives the topic path; only the DEFAULT topic reaches users
        // without a subscription type.
        boolean isDefaultTopic = "/topics/DEFAULT".equals(remoteMessage.getFrom());
        // Being logged in is judged here only by a stored subscription type, not by a live
        // session.
        boolean isLoggedIn = LoginController.hasSubscriptionType(new PreferenceHelper(getBaseContext()));

        String title = remoteMessage.getData().get("title");
        String text = remoteMessage.getData().get("body");
        String imageLink = remoteMessage.getData().get("imageUrl");
        String externalLink = remoteMessage.getData().get("externalLink");
        String viewValue = remoteMessage.getData().get("view");
        // A missing or empty view value falls back to screen 1.
        String screenId = TextUtils.isEmpty(viewValue) ? "1" : viewValue;
        // Although named sentTime, this is the moment the device handled the message, in epoch
        // milliseconds.
        String
                sentTime =
                String.valueOf(Calendar.getInstance().getTimeInMillis());

        NotificationPreferenceItem notificationPreferenceItem = new NotificationPreferenceItem(title, text, imageLink, screenId, externalLink, sentTime);
        String json = notificationPreferenceItem.toString();

        // exponea data
        String externalSubscriberId = remoteMessage.getData().get("externalSubscriberId");
        String campaignId = remoteMessage.getData().get("campaign_id");
        String campaignName = remoteMessage.getData().get("campaign_name");
        String contentType = remoteMessage.getData().get("content_type");
        String source = remoteMessage.getData().get("source");
        // Messages failing both checks are dropped with no saving, tracking or notification.
        if (isLoggedIn || isDefaultTopic) {

            saveParsedNotification(json);
            trackPushNotification(getBaseContext(), externalSubscriberId, campaignId, campaignName, title,
                    screenId, contentType, "delivered", source, externalLink);
            boolean isLinkExists = !TextUtils.isEmpty(externalLink);
            Intent intent;
            // A link tap above KitKat goes through the broadcast receiver, so the click is tracked
            // before the link opens. Otherwise the app opens on the requested screen: MainActivity
            // when logged in, LoginActivity when not, with CLEAR_TOP.
            if (isLinkExists && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                intent = new Intent(getBaseContext(), OnNotificationPressedReceiver.class);
            } else {
                intent = new Intent(this, isLoggedIn ? MainActivity.class : LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("view", screenId);
            }

            // These extras go on both kinds of target. OnNotificationPressedReceiver reads them by
            // exactly these names.
            intent.putExtra("externalSubscriberId", externalSubscriberId);
            intent.putExtra("campaign_id", campaignId);
            intent.putExtra("campaign_name", campaignName);
            intent.putExtra("notification_name", title);
            intent.putExtra("screen_id", screenId);
            intent.putExtra("content_type", contentType);
            intent.putExtra("status_code", "delivered");
            intent.putExtra("source", source);
            intent.putExtra("externalLink", externalLink);
            intent.putExtra("action_type", isLinkExists ? externalLink : screenId);

            // Must match the branch above, so that a receiver intent is wrapped by getBroadcast
            // and an activity intent by getActivity.
            boolean isOnClickBroadcast = isLinkExists && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;

            // With request code 0 and FLAG_UPDATE_CURRENT, each message replaces the extras of a
            // matching earlier pending intent. FLAG_IMMUTABLE stops the sending side from changing
            // them.
            PendingIntent
                    pendingIntent =
                    isOnClickBroadcast ? PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                            : PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            showNotification(title, text, imageLink, pendingIntent);
        }
    }

    /**
     * Appends the JSON to a single string stored under ParsedNotifications, joined by
     * #parse_separator#. For example, messages A then B are stored as A#parse_separator#B. apply
     * writes the change asynchronously.
     */
    private void saveParsedNotification(String json) {
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("NotificationPreferences", Context.MODE_PRIVATE);
        String parsedNotificationList = sharedPref.getString("ParsedNotifications", "");
        if (!TextUtils.isEmpty(parsedNotificationList)) {
            parsedNotificationList = parsedNotificationList.concat("#parse_separator#").concat(json);
        } else {
            parsedNotificationList = json;
        }
        sharedPref.edit().putString("ParsedNotifications", parsedNotificationList).apply();
    }

    /**
     * Fills matching small and expanded layouts with the card image, title and text, and loads the
     * optional big image. It then posts under notification id 1, so each new notification replaces
     * the previous one.
     */
    private void showNotification(String title, String text, String imageLink, PendingIntent intent) {
        RemoteViews smallRemoteView = new RemoteViews(getPackageName(), R.layout.notification_small);
        smallRemoteView.setImageViewResource(com.selnovo.tutan.R.id.image, R.drawable.img_karta);
        smallRemoteView.setTextViewText(com.selnovo.tutan.R.id.title, title);
        smallRemoteView.setTextViewText(com.selnovo.tutan.R.id.text, text);

        RemoteViews expandedRemoteView = new RemoteViews(getPackageName(), R.layout.notification_large);
        expandedRemoteView.setImageViewResource(com.selnovo.tutan.R.id.image, R.drawable.img_karta);
        expandedRemoteView.setTextViewText(com.selnovo.tutan.R.id.title, title);
        expandedRemoteView.setTextViewText(com.selnovo.tutan.R.id.text, text);

        Bitmap bigImage = null;
        if (!TextUtils.isEmpty(imageLink)) {
            try {
                // Picasso's get blocks until the image loads, which is allowed off the main thread
                // where messages are delivered. A failed download leaves the notification without
                // the big image.
                bigImage = Picasso.get().load(imageLink).get();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String channel_id = "APP_NOTIFICATION_CHANNEL";
        NotificationCompat.Builder builder;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // On O and later the notification needs a channel. Creating the same channel id again on
        // later messages does not change the sound, vibration or importance it was first created
        // with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(
                    channel_id, "APP_NOTIFICATION_CHANNEL", importance);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build();
            mChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, audioAttributes);

            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(mChannel);
            builder = new NotificationCompat.Builder(this, channel_id);
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setSmallIcon(R.drawable.cpns_push_icon2)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCustomContentView(smallRemoteView)
                .setCustomBigContentView(expandedRemoteView)
                .setAutoCancel(true)
                .setContentIntent(intent);
        // The bitmap is set after the views were handed to the builder. It still shows, because
        // build below reads the views as they are at that moment.
        if (bigImage != null) {
            smallRemoteView.setImageViewBitmap(com.selnovo.tutan.R.id.big_image, bigImage);
            expandedRemoteView.setImageViewBitmap(com.selnovo.tutan.R.id.big_image, bigImage);
        }
        if (notificationManager != null) {
            notificationManager.notify(1, builder.build());
        }
    }

    @Override
    public void onNewToken(String token) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final int JOB_TYPE = 12345;
            Intent intent = new Intent(getApplicationContext(), RegistrationJobIntentService.class);
            intent.putExtra("TOKEN", token);
            RegistrationJobIntentService.enqueueWork(getApplicationContext(), RegistrationJobIntentService.class, JOB_TYPE, intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), RegistrationIntentService.class);
            intent.putExtra("TOKEN", token);
            getApplicationContext().startService(intent);
        }
    }

    /**
     * Sends one analytics event for a push: delivered from onMessageReceived, clicked from
     * OnNotificationPressedReceiver. The url property carries the link when there is one,
     * otherwise the screen id. The timestamp is in seconds with a fractional part, so 2500 ms
     * becomes 2.5. Any exception is swallowed, so tracking never stops the notification from being
     * shown or opened.
     */
    public static void trackPushNotification(Context context, String externalSubscriberId, String campaignId, String campaignName,
            String notificationName, String screenId, String contentType, String eventStatusCode, String source, String url) {
        ExponeaCustomerIds exponeaCustomerIds = new ExponeaCustomerIds(externalSubscriberId);
        ExponeaProperties exponeaProperties;
        if (!TextUtils.isEmpty(url)) {
            exponeaProperties = new ExponeaProperties(externalSubscriberId, campaignId, campaignName, notificationName, screenId, contentType, eventStatusCode, source, url);
        } else {
            exponeaProperties = new ExponeaProperties(externalSubscriberId, campaignId, campaignName, notificationName, screenId, contentType, eventStatusCode, source, screenId);
        }

        double sentTime = Calendar.getInstance().getTimeInMillis() / 1000.0;
        ExponeaDataObject exponeaDataObject = new ExponeaDataObject(exponeaCustomerIds, exponeaProperties, sentTime, "push_notification");
        try {
            String API_KEY = "YOUR_EXPONEA_PROJECT_TOKEN";
            String API_SECRET = "YOUR_EXPONEA_API_SECRET";
            TutanConfig.provideAnalyticsRestAdapter(context).create(FcmPushResource.class).trackExponeaData(API_KEY, API_SECRET, exponeaDataObject);
        } catch (Exception e) {
            // not interested
        }
    }
}
