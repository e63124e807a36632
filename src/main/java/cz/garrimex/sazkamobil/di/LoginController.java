/*
 * Stores the user's login, password, token, token timestamp and subscription type in
 * PreferenceController under fixed keys, and answers login and session questions from them.
 * saveLogin writes all five values. isLoggedIn checks only the login and password keys, and the
 * timestamp feeds the one-hour session check. An absent string reads as empty text, so
 * getBearerToken and getSubscriptionType still return values before any save.
 */
package cz.garrimex.sazkamobil.di;

import cz.garrimex.sazkamobil.model.LoginRequest;
import cz.garrimex.sazkamobil.model.SubscriptionType;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class LoginController {
    private final String jwtTimestampKey;
    private final String jwtTokenKey;
    private final String loginKey;
    private final PreferenceController preferenceController;
    private final String passwordKey;
    private final int sessionTimeoutMs;
    private final String subscriptionTypeKey;

    public LoginController(PreferenceController preferenceController) {
        Intrinsics.checkNotNullParameter(preferenceController, "preferenceController");
        this.preferenceController = preferenceController;
        this.loginKey = "LoginController_LOGIN";
        this.passwordKey = "LoginController_PASSWORD";
        this.jwtTokenKey = "LoginController_JWT_TOKEN";
        this.jwtTimestampKey = "LoginController_JWT_TOKEN_TIMESTAMP";
        this.subscriptionTypeKey = "LoginController_SUBSCRIPTION_TYPE";
        // One hour of session.
        this.sessionTimeoutMs = 60 * 60 * 1000;
    }

    public final String getBearerToken() {
        // A stored token abc gives "Bearer abc". With nothing stored, the result is "Bearer " with
        // a trailing space.
        return "Bearer " + this.preferenceController.getStringValue(this.jwtTokenKey);
    }

    public final LoginRequest getCredentials() {
        try {
            // The exception thrown inside the try is caught and rethrown unwrapped. Callers
            // therefore receive a checked Exception that the signature does not declare.
            if (isLoggedIn()) {
                return new LoginRequest(this.preferenceController.getStringValue(this.loginKey), this.preferenceController.getStringValue(this.passwordKey));
            }
            throw new Exception("User is not logged in");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final SubscriptionType getSubscriptionType() {
        return SubscriptionType.Companion.parse(preferenceController.getStringValue(subscriptionTypeKey));
    }

    public final boolean isLoggedIn() {
        return this.preferenceController.hasKey(this.loginKey) && this.preferenceController.hasKey(this.passwordKey);
    }

    // True while the stored token is younger than the session timeout.
    public final boolean isTokenExpired() {
        Calendar nowCalendar = Calendar.getInstance();
        long nowMs = nowCalendar.getTimeInMillis();
        // A timestamp stored 30 minutes ago gives a difference of 1,800,000 ms, below 3,600,000,
        // so the result is true. A missing timestamp reads as 0, which makes the difference the
        // full current epoch time.
        long tokenMs = this.preferenceController.getLongValue(this.jwtTimestampKey);
        return (nowMs - tokenMs) < this.sessionTimeoutMs;
    }

    public final void saveLogin(String login, String password, String token, SubscriptionType subscriptionType) {
        Intrinsics.checkNotNullParameter(login, "login");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(subscriptionType, "subscriptionType");
        preferenceController.putStringValue(loginKey, login);
        preferenceController.putStringValue(passwordKey, password);
        preferenceController.putStringValue(jwtTokenKey, token);

        // The timestamp is stored as one minute before the save time, so right after saving the
        // difference reads 60,000 ms.
        Calendar expiration = Calendar.getInstance();
        expiration.add(Calendar.MINUTE, -1);
        preferenceController.putLongValue(jwtTimestampKey, expiration.getTimeInMillis());
        // The subscription is stored as its string value and read back through
        // SubscriptionType.Companion.parse.
        preferenceController.putStringValue(subscriptionTypeKey, subscriptionType.getValue());
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
