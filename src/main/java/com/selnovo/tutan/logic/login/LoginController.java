/*
 * Logs a subscriber in through LoginResource and keeps the session in a PreferenceHelper: cookie,
 * subscription type, transfer limits, consent flags and widget token. Being logged in is derived
 * from the stored subscription type. clearSession removes that type, the cookie, cached fragment
 * data and the task manager. The class also holds in-memory state for the selected family member,
 * the card number and the temporary-password flag, and keeps a splash counter and stored
 * family-member quick-login values. setResource, setPreferences and setContext must be called
 * before use.
 */
package com.selnovo.tutan.logic.login;

import android.content.Context;
import android.content.pm.PackageManager;

import com.selnovo.tutan.logic.ResponseValidator;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.model.login.LoginProperties;
import com.selnovo.tutan.model.login.Subscription;
import com.selnovo.tutan.model.login.SubscriptionType;
import com.selnovo.tutan.model.login.UnableToLoginException;
import com.selnovo.tutan.net.login.LoginResource;
import com.selnovo.tutan.ui.core.FragmentDataCache;
import com.selnovo.tutan.ui.login.LoginActivity;
import com.selnovo.tutan.ui.login.familyMembers.FamilyMember;
import com.selnovo.tutan.ui.login.familyMembers.FatherMember;
import com.selnovo.tutan.utils.HashUtils;
import com.selnovo.tutan.utils.IntentUtils;
import com.selnovo.tutan.utils.Log;
import com.selnovo.tutan.utils.RetrofitUtils;
import com.selnovo.tutan.utils.TaskUtils;
import com.google.common.base.Optional;
import com.google.firebase.messaging.FirebaseMessaging;

import java.net.URI;

import retrofit.client.Response;

public class LoginController {

	private static final String TAG = "LoginController";

	private LoginResource resource;

	private PreferenceHelper preferences;

	private Context context;

	private boolean active = false;

	// The member representing the currently logged in subscription
	private FamilyMember familyMember;

	// Stores the cardNumber that has been retrieved for the current family
	// member.
	private Optional<String> cardNumber = Optional.absent();

	/**
	 * Set from the last successful login response and kept only in memory; the preferences do not
	 * hold it.
	 */
	private boolean temporaryPassword = false;

	/**
	 * When fullLogin is true, the father's stored number, or an empty string if none is stored, is
	 * sent as an extra argument. An invalid response throws UnableToLoginException before anything
	 * is stored, so a failed login leaves the previous session values in place.
	 */
	public void login(String userName, String password, boolean fullLogin) {
		Response response;
		if (fullLogin) {
			String storedNumber = preferences.getString((new FatherMember().getUserNumberPreference()), "");
			response = resource.login(userName, password, "CHRISTMAS,PRODUCT_BUTTONS", getAppVersion(context), "A", storedNumber);
		} else {
			response = resource.login(userName, password, "CHRISTMAS,PRODUCT_BUTTONS", getAppVersion(context), "A");
		}

		// The body is parsed before validation so that isLoginValid can reject a missing or
		// invalid body as well as an unsuccessful response.
		Subscription parsedSubscription = RetrofitUtils.parseBody(response, Subscription.class);

		if (!isLoginValid(response, parsedSubscription)) {
			throw new UnableToLoginException();

		}
		storeSession(userName, response, parsedSubscription);
		String widgetToken = parsedSubscription.getWidgetToken();
		// A null token leaves the previously stored widget token unchanged.
		if (widgetToken != null) {
			preferences.putString(LoginPreference.WIDGET_TOKEN, widgetToken);
		}
		// Overwrites the card number on each successful login; a missing number becomes absent.
		cardNumber = Optional.fromNullable(parsedSubscription.getCardNumber());
	}

	public Optional<String> getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = Optional.fromNullable(cardNumber);
	}

	public String hash(String text) {
		return HashUtils.md5Hex(text);
	}

	private boolean isLoginValid(Response response, Subscription parsedSubscription) {
		return ResponseValidator.isSuccessfulResponse(response) && parsedSubscription != null && parsedSubscription.isValid();
	}

	/**
	 * Stores {@link FamilyMember} session for later use. This session is
	 * persisted until logout.
	 */
	private void storeSession(String userName, Response response, Subscription parsedSubscription) {
		// The session id comes from the JSESSIONID cookie. The subscription type written below is
		// what checkLoggedIn and getSubscriptionType later read.
		String sessionId = RetrofitUtils.getCookie(response, "JSESSIONID");

		Log.d(TAG, "Login ok");
		preferences.putString(LoginPreference.SUBSCRIPTION_TYPE, parsedSubscription.getType().name());
		preferences.putString(LoginPreference.COOKIE, sessionId);
		preferences.putString(LoginPreference.LAST_LOGGED_USER, userName);
		preferences.putString(LoginPreference.CREDIT_TRANSFER_MAX_AMOUNT, parsedSubscription.getCreditTransferMax());
		preferences.putString(LoginPreference.CREDIT_TRANSFER_MIN_AMOUNT, parsedSubscription.getCreditTransferMin());
		preferences.putBoolean(LoginPreference.IS_VOUCHER_REWARD, parsedSubscription.isVoucherReward());
		preferences.putBoolean(LoginPreference.PROFILING_CONSENT, parsedSubscription.getProfillingConsent());
		temporaryPassword = parsedSubscription.isTemporaryPassword();
	}

	public boolean isTemporaryPassword() {
		return temporaryPassword;
	}

	public void setTemporaryPassword(boolean temporaryPassword) {
		this.temporaryPassword = temporaryPassword;
	}

	/** A family account keeps its members' logins on this phone, the father's first. */
	public boolean isFamilyAccount() {
		return !preferences.getString(LoginPreference.FATHER_USER_NUMBER, "").isEmpty();
	}

	public String getWidgetToken() {
		return preferences.getString(LoginPreference.WIDGET_TOKEN, null);
	}

	/**
	 * Returns null when the package cannot be found, and that null is then passed to the login
	 * call.
	 */
	private String getAppVersion(Context context) {
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Unable to get app version");
		}
		return versionName;
	}

	public void logout() {
		clearSession(true);
	}

	/**
	 * Deletes the stored session and optionally returns to the login screen.
	 * 
	 * @param restartActivity whether to start {@link LoginActivity} afterwards
	 */
	public void clearSession(boolean restartActivity) {
		// Unsubscribes from both messaging topics, whatever the current subscription type is.
		FirebaseMessaging.getInstance().unsubscribeFromTopic("PREPAID");
		FirebaseMessaging.getInstance().unsubscribeFromTopic("POSTPAID");
		// Only the type, cookie and consent are removed; the last user, widget token, transfer
		// limits and family logins stay stored. Removing the type alone already makes
		// checkLoggedIn return false.
		preferences.removePreference(LoginPreference.SUBSCRIPTION_TYPE);
		preferences.removePreference(LoginPreference.COOKIE);
		preferences.removePreference(LoginPreference.PROFILING_CONSENT);
		FragmentDataCache.getInstance().clear();
		TaskUtils.resetTaskManager();
		if (restartActivity) {
			IntentUtils.startActivity(context, LoginActivity.class);
		}
	}

	public void clearFamilyMemberLogin() {
		preferences.putString(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_PASSWORD, "");
		preferences.putString(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_NAME, "");
		preferences.putString(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_NUMBER, "");
	}

	public boolean hasFamilyMemberLogin() {

		String password = preferences.getString(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_PASSWORD, "");
		String userNumber = preferences.getString(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_NUMBER, "");
		// The stored name is not checked; a stored password and number are enough.
		return !password.isEmpty() && !userNumber.isEmpty();
	}

	public static SubscriptionType getSubscriptionType(PreferenceHelper preferences) {
		try {
			// A missing value makes valueOf receive null and throw, and an unknown name throws
			// too. Both are caught and turned into null, which callers treat as not logged in.
			return SubscriptionType.valueOf(preferences.getString(LoginPreference.SUBSCRIPTION_TYPE, null));
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean hasSubscriptionType(PreferenceHelper preferences) {
		return getSubscriptionType(preferences) != null;
	}

	/**
	 * With restartActivity true, a missing subscription type triggers logout, which clears the
	 * session and opens LoginActivity.
	 */
	public boolean checkLoggedIn(boolean restartActivity) {
		if (getSubscriptionType(preferences) != null) {
			return true;
		} else {
			if (restartActivity) {
				logout();
			}
			return false;
		}
	}

	public boolean isPrepaid() {
		// Passing true means that asking for the type while logged out also logs out and returns
		// to the login screen.
		return checkLoggedIn(true) && SubscriptionType.PREPAID == getSubscriptionType(preferences);
	}

	public boolean isPostpaid() {
		return checkLoggedIn(true) && SubscriptionType.POSTPAID == getSubscriptionType(preferences);
	}

	public boolean isVoucherReward() {
		return preferences.getBoolean(LoginPreference.IS_VOUCHER_REWARD, false);
	}

	public String getSessionCookie() {
		return preferences.getString(LoginPreference.COOKIE, null);
	}

	public void setResource(LoginResource resource) {
		this.resource = resource;
	}

	public void setPreferences(PreferenceHelper preferences) {
		this.preferences = preferences;
	}

	public void updateWscUrl() {
		LoginProperties loginProperties = resource.getLoginProperties();
		if (loginProperties != null && loginProperties.getWscUrl() != null) {
			String wscUrl = loginProperties.getWscUrl();
			try {
				// URI.create is used only to check syntax here. A URL that fails to parse is
				// logged, and the old stored value is kept.
				URI.create(wscUrl);
				Log.i(TAG, "New wsc url loaded:" + wscUrl);
				preferences.putString(LoginPreference.WSC_URL, wscUrl);
			} catch (IllegalArgumentException e) {
				Log.i(TAG, "Invalid wsc url obtained - not storing!");
			}
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public FamilyMember getFamilyMember() {
		if (familyMember != null) {
			return familyMember;
		} else {
			// Without a selected member, a new FatherMember is returned on each call and is not
			// stored.
			return new FatherMember();
		}
	}

	// Updates user that is selected
	public void setFamilyMember(FamilyMember member) {
		familyMember = member;
	}

	public int getSplashShownCount() {
		return preferences.getInt(LoginPreference.SPLASH_SHOWN_COUNT, 0);
	}

	public void incrementSplashShownCount() {
		int splashShownCount = getSplashShownCount();
		if (splashShownCount < 3) {
			preferences.putInt(LoginPreference.SPLASH_SHOWN_COUNT, ++splashShownCount);
		}
	}

	public boolean shouldShowSplash() {

		int splashShownCount = getSplashShownCount();
		// The check plus the capped increment make this return true on the first three calls
		// (counts 0, 1 and 2) and false from then on, because the count stops at 3.
		if (splashShownCount < 3) {
			incrementSplashShownCount();
			return true;
		} else {
			return false;
		}

	}
}
