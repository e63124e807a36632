/*
 * Registers a new push token with the backend on an IntentService worker thread; this path is used
 * below Android O. Nothing happens unless the user is logged in. Otherwise the token is compared
 * with the one stored under GCM_ACTIVE_TOKEN to choose between a fresh registration and a token
 * change. Success stores the new token, and any failure removes the stored one, so the next token
 * goes through registerDevice.
 */
package com.selnovo.tutan.logic.fcm;

import android.app.IntentService;
import android.content.Intent;

import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.login.LoginController;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.utils.Log;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegistrationIntentService";
    private static final String TOKEN = "TOKEN";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.debug(TAG, "GCM Registration intent received.");

        FcmPushController pushController = TutanApplication.getInstance().getFcmPushController();
        PreferenceHelper prefsHelper = pushController.getPreferenceHelper();

        // The key must match the TOKEN extra set in TutanFirebaseMessagingService.onNewToken.
        String token = intent.getStringExtra(TOKEN);

        LoginController loginController = TutanApplication.getInstance().getLoginController();
        boolean isLoggedIn = loginController.checkLoggedIn(false);
        if (!isLoggedIn) {
            return;
        }

        try {
            Log.debug(TAG, "GCM registration token " + token);
            // When the stored token equals the new one, the else branch registers it again rather
            // than skipping.
            String currentToken = prefsHelper.getString(GcmPreference.GCM_ACTIVE_TOKEN, null);

            if (currentToken != null && !token.equals(currentToken)) {
                // we already have a registered token for this device
                // => we need to change token registration on server
                pushController.changeDeviceRegistration(token, currentToken);
            } else {
                // this has not been registered yet or something went wrong
                // => try to register current device
                pushController.registerDevice(token);
            }

            prefsHelper.putString(GcmPreference.GCM_ACTIVE_TOKEN, token);
        } catch (Exception e) {
            Log.info(TAG, "Failed to complete gcm token registration.", e);
            prefsHelper.removePreference(GcmPreference.GCM_ACTIVE_TOKEN);
        }
    }
}
