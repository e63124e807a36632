/*
 * Registers this device's push token with the backend through FcmPushResource, sending the
 * subscription type read via PreferenceHelper. The two package-private methods are called by the
 * registration services. Both throw a plain Exception on an unsuccessful response, which those
 * services catch to clear the stored token. Both setters must run before any registration.
 */
package com.selnovo.tutan.logic.fcm;

import com.selnovo.tutan.logic.ResponseValidator;
import com.selnovo.tutan.logic.login.LoginController;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.net.push.FcmPushResource;
import com.selnovo.tutan.utils.Log;

import retrofit.client.Response;

public class FcmPushController {

    private FcmPushResource pushResource;
    private PreferenceHelper preferenceHelper;

    /**
     * A null old token marks a first registration on the same registerDevice endpoint that token
     * changes use.
     */
    void registerDevice(String token) throws Exception {
        Response response = pushResource.registerDevice(token, null, LoginController.getSubscriptionType(preferenceHelper));
        if (!ResponseValidator.isSuccessfulResponse(response)) {
            Log.warn("FcmPushController", "Unable to register device with token " + token + ", return code " + response.getStatus());
            throw new Exception("Unable to register device.");
        }
    }

    /**
     * Same endpoint as registerDevice, but the earlier token is passed as the second argument
     * instead of null.
     */
    void changeDeviceRegistration(String token, String oldToken) throws Exception {
        Response response = pushResource.registerDevice(token, oldToken, LoginController.getSubscriptionType(preferenceHelper));
        if (!ResponseValidator.isSuccessfulResponse(response)) {
            Log.warn("FcmPushController", "Unable to register device with token " + oldToken +
                    " to token " + token + ", return code " + response.getStatus());
            throw new Exception("Unable to change device registration.");
        }
    }

    public void setPushResource(FcmPushResource pushResource) {
        this.pushResource = pushResource;
    }

    public void setPreferenceHelper(PreferenceHelper preferenceHelper) {
        this.preferenceHelper = preferenceHelper;
    }

    public PreferenceHelper getPreferenceHelper() {
        return preferenceHelper;
    }
}
