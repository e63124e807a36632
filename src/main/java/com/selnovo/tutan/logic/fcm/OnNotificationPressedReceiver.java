/*
 * Handles a tap on a push notification that carries an external link. It first reports a clicked
 * event with the campaign data that TutanFirebaseMessagingService copied into the intent, then
 * opens the link in whatever app handles it. The extra names read here must match those put on the
 * intent there.
 */
package com.selnovo.tutan.logic.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OnNotificationPressedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String externalLink = intent.getStringExtra("externalLink");
        String screenId = intent.getStringExtra("screen_id");
        String externalSubscriberId = intent.getStringExtra("externalSubscriberId");
        String campaignId = intent.getStringExtra("campaign_id");
        String campaignName = intent.getStringExtra("campaign_name");
        String notificationName = intent.getStringExtra("notification_name");
        String contentType = intent.getStringExtra("content_type");
        String eventStatusCode = "clicked";
        String source = intent.getStringExtra("source");

        TutanFirebaseMessagingService.trackPushNotification(context, externalSubscriberId, campaignId, campaignName,
                notificationName, screenId, contentType, eventStatusCode, source, externalLink);

        // FLAG_ACTIVITY_NEW_TASK is required because a broadcast receiver's context is not an
        // activity.
        Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalLink));
        openLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(openLinkIntent);
    }
}
