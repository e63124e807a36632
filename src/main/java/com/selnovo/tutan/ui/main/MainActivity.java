/*
 * Hosts the main tabbed screen. onCreate picks a prepaid or postpaid ScreenConfig from the stored
 * subscription type, binds it to the pager and tab strip, and routes the launch intent (push
 * extras, banner action, data URI) to a page. For family accounts the options menu lists the
 * stored members; choosing one starts a background login under one task tag, and an unauthorized
 * error can start a second re-login task. Task results reach onSuccess and onError only between
 * onResume and onPause, and a successful login recreates the activity. The controller's active
 * flag, set in onResume and cleared on a member switch, decides whether an unauthorized error
 * retries login or logs out.
 */
package com.selnovo.tutan.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.Window;

import com.astuetz.PagerSlidingTabStrip;
import com.selnovo.android.commons.util.Toasts;
import com.selnovo.droidtasks.TaskManager;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.fcm.RegistrationIntentService;
import com.selnovo.tutan.logic.fcm.TutanFirebaseMessagingService;
import com.selnovo.tutan.logic.login.LoginController;
import com.selnovo.tutan.logic.login.LoginPreference;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.model.core.ServiceUnavailableException;
import com.selnovo.tutan.model.core.UnauthorizedException;
import com.selnovo.tutan.model.login.LoginCredentials;
import com.selnovo.tutan.model.login.LoginCredentialsImpl;
import com.selnovo.tutan.model.login.SubscriptionType;
import com.selnovo.tutan.model.overview.BannerAction;
import com.selnovo.tutan.ui.account.AccountManagementActivity;
import com.selnovo.tutan.ui.billing.WidgetDialogFragment;
import com.selnovo.tutan.ui.browser.GarrimexBrowserActivity;
import com.selnovo.tutan.ui.card.GarrimexCardActivity;
import com.selnovo.tutan.ui.core.DataProductDialogFragment;
import com.selnovo.tutan.ui.core.FragmentDataCache;
import com.selnovo.tutan.ui.core.RateDialogFragment;
import com.selnovo.tutan.ui.login.familyMembers.ChildMember;
import com.selnovo.tutan.ui.login.familyMembers.FamilyMember;
import com.selnovo.tutan.ui.login.familyMembers.FatherMember;
import com.selnovo.tutan.ui.login.familyMembers.GrandpaMember;
import com.selnovo.tutan.ui.login.familyMembers.MotherMember;
import com.selnovo.tutan.ui.splash.NetworkLoadedPopupDialog;
import com.selnovo.tutan.utils.IntentUtils;
import com.selnovo.tutan.utils.Log;
import com.selnovo.tutan.utils.PermissionManager;
import com.selnovo.tutan.utils.TaskUtils;
import com.selnovo.tutan.widgets.SimpleSmallWidget;
import com.selnovo.tutan.widgets.StatusWidget;
import com.selnovo.tutan.widgets.TachometerWidget;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import cz.garrimex.sazkamobil.R;
import cz.garrimex.sazkamobil.activity.ReviewActivity;

/**
 * Acts as the callback for background tasks and for the widget, data-product, rate and network
 * popup dialogs; each dialog callback below either writes a preference or turns the event into a
 * page change through showScreen.
 */
public class MainActivity extends AppCompatActivity implements TaskManager.TaskCallback<Object, Object>,
		WidgetDialogFragment.OnEventListener, DataProductDialogFragment.OnDataPackageDialogListener,
		RateDialogFragment.OnRateDialogListener, NetworkLoadedPopupDialog.OnFragmentInteractionListener {

	private LoginController loginController;
	private TaskManager taskManager;
	/**
	 * Chosen by subscription type in createScreenConfig; it stays null when no type is stored, and
	 * onCreate then logs out and finishes before setting up any views.
	 */
	private ScreenConfig screenConfig;
	private PreferenceHelper preferenceHelper;

	/**
	 * Plain member descriptors built in initFamilyMembers; each supplies the preference keys under
	 * which that member's number, display name and password are stored.
	 */
	private FatherMember fatherMember;
	private MotherMember motherMember;
	private ChildMember childMember;
	private GrandpaMember grandpaMember;

	/**
	 * Given this activity in onCreate and fed every permission result in
	 * onRequestPermissionsResult.
	 */
	private PermissionManager permissionManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final TutanApplication app = (TutanApplication) getApplication();

		this.loginController = app.getLoginController();
		taskManager = TaskUtils.getTaskManager();
		preferenceHelper = app.getPreferenceHelper();
		permissionManager = app.getPermissionManager();
		permissionManager.setActivity(this);

		// Besides choosing the config, this starts the push token request and the topic
		// subscription, so both happen before any view setup.
		screenConfig = createScreenConfig(LoginController.getSubscriptionType(preferenceHelper));

		// With no stored subscription type there is no usable session, so the activity logs out
		// and closes instead of building an empty pager.
		if (screenConfig == null) {
			loginController.logout();
			finish();
		} else {
			// Window features must be requested before setContentView adds content, otherwise the
			// framework throws.
			supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

			setContentView(R.layout.activity_main);
			setSupportProgressBarIndeterminateVisibility(false);

			final ViewPager pager = (ViewPager) findViewById(com.selnovo.tutan.R.id.pager);
			// The pager is handed to the config before handleIntent, because intent handling may
			// call showScreen or handleUri, which work on the pager.
			screenConfig.setPager(pager);

			PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(com.selnovo.tutan.R.id.tabs);
			tabs.setViewPager(pager);

			// Handles the launch intent here; later intents for an already running instance arrive
			// through onNewIntent.
			handleIntent(getIntent());

			initFamilyMembers();
			// Registers the two login task factories that switchToMember and onError later start
			// by tag.
			registerLoginTasks();

			// Tags crash reports with the last logged-in user, or with a fixed placeholder when
			// none is stored.
			Crashlytics.setUserIdentifier(this.preferenceHelper.getString(LoginPreference.LAST_LOGGED_USER, "UNKNOWN USER"));
			updateWidgets();

			// A login with a temporary password jumps straight to the password page. The flag is
			// cleared first so a later recreation does not redirect again.
			if (loginController.isTemporaryPassword()) {
				loginController.setTemporaryPassword(false);
				showScreen(ScreenItem.COMMON_PASSWORD);
			}
		}

	}

	/**
	 * Must run before onResume and onCreateOptionsMenu, which read each member's preferences
	 * through these objects.
	 */
	private void initFamilyMembers() {
		fatherMember = new FatherMember();
		motherMember = new MotherMember();
		childMember = new ChildMember();
		grandpaMember = new GrandpaMember();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);

		// For family accounts the submenu is cleared and rebuilt on every menu creation. Newly
		// stored or removed members therefore appear after the invalidateOptionsMenu call in
		// onResume.
		if (loginController.isFamilyAccount()) {

			final MenuItem current = menu.findItem(com.selnovo.tutan.R.id.logged_user);
			current.setVisible(true);
			// The title is the current member's custom name, or its number when no name is stored.
			current.setTitle(getMemberDisplayName(loginController.getFamilyMember()));

			final MenuItem accountSettings = menu.findItem(com.selnovo.tutan.R.id.account_management);
			accountSettings.setVisible(true);
			final SubMenu accountMenu = accountSettings.getSubMenu();
			accountMenu.clear();

			//open the account management
			accountMenu.add(0, com.selnovo.tutan.R.id.action_change_accounts, 0, getString(R.string.account_management));

			//login with father account
			accountMenu.add(0, com.selnovo.tutan.R.id.action_menu_father, 0, getMemberDisplayName(fatherMember));

			//login with mother account
			if (hasMemberNumber(motherMember)) {
				accountMenu.add(0, com.selnovo.tutan.R.id.action_menu_mother, 0, getMemberDisplayName(motherMember));
			}

			//login with child account
			if (hasMemberNumber(childMember)) {
				accountMenu.add(0, com.selnovo.tutan.R.id.action_menu_child, 0, getMemberDisplayName(childMember));
			}

			//login with grandad account
			if (hasMemberNumber(grandpaMember)) {
				accountMenu.add(0, com.selnovo.tutan.R.id.action_menu_grandpa, 0, getMemberDisplayName(grandpaMember));
			}

		}

		// The card entry is shown only when the controller has a card number, and its title embeds
		// that number.
		updateGarrimexCardItem(menu);

		return super.onCreateOptionsMenu(menu);
	}

	private void updateGarrimexCardItem(Menu menu) {
		if (this.loginController.getCardNumber().isPresent()) {
			final MenuItem cardItem = menu.findItem(com.selnovo.tutan.R.id.action_garrimex_card);
			cardItem.setVisible(true);
			cardItem.setTitle(getString(R.string.action_garrimex_card, loginController.getCardNumber().get()));
		}
	}

	/**
	 * True when a number is stored for the member; an unset preference reads as the empty default
	 * and counts as absent.
	 */
	public boolean hasMemberNumber(final FamilyMember familyMember) {
		final String memberLoginNumber = preferenceHelper.getString(familyMember.getUserNumberPreference(), "");
		return !memberLoginNumber.isEmpty();
	}

	/**
	 * Returns the member custom name if exists, or member number
	 *
	 * @param familyMember family member
	 * @return member nickname or number
	 */
	@NonNull
	private String getMemberDisplayName(final FamilyMember familyMember) {
		final String memberName = preferenceHelper.getString(familyMember.getUserNamePreference(), "");
		final String memberNumber = preferenceHelper.getString(familyMember.getUserNumberPreference(), "");

		// An empty stored name counts as no name, so the member's number is shown instead.
		if (!memberName.isEmpty()) {
			return memberName;
		} else {
			return memberNumber;
		}
	}

	@NonNull
	public String getMemberPassword(final FamilyMember familyMember) {
		// Returns empty when no password is stored; switchToMember sends whatever value comes
		// back.
		return preferenceHelper.getString(familyMember.getUserPasswordPreference(), "");
	}

	public String getMemberNumber(final FamilyMember familyMember) {
		return preferenceHelper.getString(familyMember.getUserNumberPreference(), "");
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			// Logout clears the member selection and the widget token, then refreshes the widgets
			// so they redraw for the new state. This case returns without passing the item to the
			// superclass.
			case com.selnovo.tutan.R.id.action_logout: {
				loginController.logout();
				loginController.clearFamilyMemberLogin();
				((TutanApplication) getApplication()).getPreferenceHelper().removePreference(LoginPreference.WIDGET_TOKEN);
				updateWidgets();

			}
			return true;
			case com.selnovo.tutan.R.id.action_help: {
				// Help opens in the in-app browser activity, while the privacy policy document
				// below goes to the system through IntentUtils.
				GarrimexBrowserActivity.start(this, "https://www.operator.example/ptejte-se");
				break;
			}
			case com.selnovo.tutan.R.id.action_privacy_policy: {
				final Uri uri = Uri.parse("https://m.operator.example/media/Ochrana_osobnich_udaju.pdf");
				IntentUtils.openUri(uri, this);
				break;
			}
			case com.selnovo.tutan.R.id.action_change_accounts: {
				AccountManagementActivity.start(this);
				break;
			}
			// Member entries exist only in the family submenu built in onCreateOptionsMenu.
			case com.selnovo.tutan.R.id.action_menu_father: {
				switchToMember(fatherMember);
				break;
			}
			case com.selnovo.tutan.R.id.action_menu_mother: {
				switchToMember(motherMember);
				break;
			}
			case com.selnovo.tutan.R.id.action_menu_child: {
				switchToMember(childMember);
				break;
			}
			case com.selnovo.tutan.R.id.action_menu_grandpa: {
				switchToMember(grandpaMember);
				break;
			}
			case com.selnovo.tutan.R.id.action_garrimex_card: {
				GarrimexCardActivity.start(this);
			}
		}

		// Every case except logout still passes the item on to the superclass.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * This method executes login task with specified family member. Used when user changes family members for example:
	 * Changes active family member from Father to Mother in dropdown menu.
	 *
	 * @param familyMember FamilyMember
	 */
	private void switchToMember(final FamilyMember familyMember) {
		// The active flag is cleared first, so an unauthorized error during this switch leads to
		// logout in onError rather than to the automatic re-login.
		loginController.setActive(false);
		loginController.setFamilyMember(familyMember);
		// Uses the switch-member tag: onSuccess recreates the activity for it, and onError shows a
		// toast and logs out. The credentials are the member's stored number and password.
		taskManager.startTask(2131296807L, new LoginCredentialsImpl(getMemberNumber(familyMember), getMemberPassword(familyMember)));
	}

	/**
	 * Each factory is registered only if its tag has none yet, so recreating the activity does not
	 * add a second factory for the same tag.
	 */
	private void registerLoginTasks() {

		//login the new user via dropdown menu action
		if (!taskManager.hasFactory(2131296807L)) {
			SimpleServiceTaskFactory<LoginCredentials, Void> task = new SimpleServiceTaskFactory<LoginCredentials, Void>() {

				@Override
				protected Void performTask(final LoginCredentials request) {
					// The third argument is true for a member switch and false for the re-login
					// factory below; it is the only difference between the two tasks.
					loginController.login(request.getLogin(), request.getPassword(), true);
					return null;
				}
			};

			taskManager.registerFactory(task, 2131296807L);
		}

		//permanent login - re-login again after unauthorized exception was triggered
		if (!taskManager.hasFactory(2131296806L)) {
			SimpleServiceTaskFactory<LoginCredentials, Void> task = new SimpleServiceTaskFactory<LoginCredentials, Void>() {

				@Override
				protected Void performTask(final LoginCredentials request) {
					loginController.login(request.getLogin(), request.getPassword(), false);
					return null;
				}
			};
			taskManager.registerFactory(task, 2131296806L);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registered here and removed in onPause, so this instance handles task results only while
		// it is resumed.
		taskManager.registerCallback(this);

		//if the family member login number is the same then there is a need to perform permanent login task
		if (preferenceHelper.getString(LoginPreference.LAST_LOGGED_NUMBER, "").equals(getMemberNumber(fatherMember))) {
			// The flag is set only when the last logged-in number equals the father's stored
			// number. For example, if it matches, an unauthorized error triggers re-login; if it
			// is the mother's number, the user is logged out.
			loginController.setActive(true);
		} else {
			loginController.setActive(false);
		}
		// Restores the controller's member from the last logged-in user. invalidateOptionsMenu
		// then rebuilds the menu so its title shows that member.
		selectMemberByNumber(preferenceHelper.getString(LoginPreference.LAST_LOGGED_USER, ""));
		invalidateOptionsMenu();
	}

	@Override
	protected void onPause() {
		taskManager.unregisterCallback(this);
		super.onPause();
	}

	@Override
	public void onSuccess(final long tag, final Object request, final Object result) {
		Log.d("MainActivity", "Task success received.");
		// Both successful logins restart this activity from a fresh intent; NEW_TASK with
		// TASK_ON_HOME starts it in a new task placed over the home screen.
		final Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

		if (tag == 2131296807L) {
			Log.d("MainActivity", "Task switch user login success received.");
			// finish is called before startActivity so that only the new instance remains.
			finish();
			startActivity(intent);
		}

		if (tag == 2131296806L) {
			if (loginController.isActive()) {
				Log.d("MainActivity", "Reload MainActivity");
				// Cached fragment data belongs to the expired session, so it is cleared before the
				// reload. A re-login while not active only handles a temporary password.
				FragmentDataCache.getInstance().clear();
				finish();
				startActivity(intent);
			} else if (loginController.isTemporaryPassword()) {
				loginController.setTemporaryPassword(false);
				showScreen(ScreenItem.COMMON_PASSWORD);
			}
		}

	}

	@Override
	public void onError(final long tag, final Object request, final Throwable error) {
		// Unauthorized errors from any task land here, not only from login tasks. The tag check
		// below is separate, so an unauthorized failure of the switch-member task runs both
		// branches.
		if (error instanceof UnauthorizedException) {
			if (loginController.isActive()) {
				Log.i("MainActivity", "Unauthorized exception received. The login task is calling again.");

				// Re-login uses the credentials stored for permanent login, not the current
				// member's; both fall back to empty when unset.
				final String familyMemberPassword = preferenceHelper.getString(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_PASSWORD, "");
				final String familyMemberNumber = preferenceHelper.getString(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_NUMBER, "");

				// Several tasks can fail as unauthorized at once; this check keeps them to a
				// single re-login task.
				if (!taskManager.isTaskRunning(2131296806L)) {
					taskManager.startTask(2131296806L, new LoginCredentialsImpl(familyMemberNumber, familyMemberPassword));
				}

			} else {
				Log.i("MainActivity", "Unauthorized exception received. Showing login screen.");
				loginController.logout();
			}

		}
		// A failed member switch always ends in logout. The message is the maintenance one when
		// the service is unavailable and the generic failure one otherwise.
		if (tag == 2131296807L) {
			Log.i("MainActivity", "Login error - Showing login screen.");
			if (error instanceof ServiceUnavailableException) {
				Toasts.showLongResource(R.string.login_maintenance);
			} else {
				Toasts.showLongResource(R.string.login_failure);
			}

			loginController.logout();
		}
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newest intent rather than the one that first
		// created the activity.
		setIntent(intent);
		handleIntent(intent);
	}

	/**
	 * Handles push notification, banner and uri data of the intent.
	 */
	private void handleIntent(final Intent intent) {
		final Uri uri = intent.getData();
		Log.i("MainActivity", "New intent data:\n" + uri);
		String externalUrl = null;

		// An external link counts only when the extra is present and non-empty.
		if(intent.hasExtra("externalLink") &&
				!TextUtils.isEmpty(intent.getStringExtra("externalLink"))){
			externalUrl = intent.getStringExtra("externalLink");
		}

		// On API 19 and below, a push carrying an external link opens it in the browser. On newer
		// versions the same push falls to the view branch if it has a view extra. The three
		// branches are exclusive and checked in this order.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && externalUrl != null){
			Log.d("MainActivity", "Intent contains push notification data: " +
					intent.getStringExtra("view"));
			handlePushExternalLink(intent);
		} else if(intent.hasExtra("view")){
			Log.d("MainActivity", "Intent contains push notification data: " +
					intent.getStringExtra("view"));
			handlePushView(intent);

		} else if(intent.hasExtra("BANNER_ACTION")){
			BannerAction action = (BannerAction)intent.getSerializableExtra("BANNER_ACTION");
			showBannerAction(action);
		}

		// The data URI is always passed on, even after a push or banner was handled; the config
		// decides what to show for it.
		screenConfig.handleUri(uri);
	}

	public void showScreen(final ScreenItem screenItem) {
		final ViewPager pager = (ViewPager) findViewById(com.selnovo.tutan.R.id.pager);
		// The pager is looked up again on each call; it is the same view that onCreate gave the
		// config through setPager.
		screenConfig.showItem(pager, screenItem);
	}

	private ScreenConfig createScreenConfig(final SubscriptionType sType) {
		if (sType == null) {
			return null;
		}

		// The token request is asynchronous. On success the token goes to
		// RegistrationIntentService in the TOKEN extra, a failure is only logged, and neither
		// result affects the config returned here.
		FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
			@Override
			public void onSuccess(final InstanceIdResult instanceIdResult) {
				sendToken(instanceIdResult);
			}

			private void sendToken(final InstanceIdResult instanceIdResult) {
				final Intent intent = new Intent(MainActivity.this, RegistrationIntentService.class);
				intent.putExtra("TOKEN", instanceIdResult.getToken());
				startService(intent);
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(final Exception e) {
				Log.e("MainActivity", "Error retrieving token", e);
			}
		});

		// Joining the matching topic and leaving the other keeps the device on at most one
		// subscription topic. An unknown type leaves both before the exception is thrown.
		switch (sType) {
			case PREPAID:
				FirebaseMessaging.getInstance().unsubscribeFromTopic("POSTPAID");
				FirebaseMessaging.getInstance().subscribeToTopic("PREPAID");
				return new PrepaidScreenConfig(this);
			case POSTPAID:
				FirebaseMessaging.getInstance().unsubscribeFromTopic("PREPAID");
				FirebaseMessaging.getInstance().subscribeToTopic("POSTPAID");
				return new PostpaidScreenConfig(this);
			default:
				FirebaseMessaging.getInstance().unsubscribeFromTopic("PREPAID");
				FirebaseMessaging.getInstance().unsubscribeFromTopic("POSTPAID");
				throw new IllegalStateException("Unknown subscription type: " + sType);
		}
	}

	private void handlePushExternalLink(final Intent intent) {
		final String link = intent.getStringExtra("externalLink");
		final String view = intent.getStringExtra("view");
		// The link opens in whichever app handles ACTION_VIEW, and NEW_TASK puts it in its own
		// task.
		final Intent browserOpenIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		browserOpenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(browserOpenIntent);

		// The click is tracked with the link as the last argument, whereas handlePushView passes
		// null there.
		TutanFirebaseMessagingService.trackPushNotification(this, intent.getStringExtra("externalSubscriberId"),
				intent.getStringExtra("campaign_id"),
				intent.getStringExtra("campaign_name"),
				intent.getStringExtra("notification_name"),
				view, intent.getStringExtra("content_type"),
				"clicked",
				intent.getStringExtra("source"), link);
	}


	private void handlePushView(final Intent intent) {
		final boolean isPostpaid = loginController.isPostpaid();
		final String view = intent.getStringExtra("view");

		// Traced view codes: 1 opens the overview for the current subscription, 4 the bonus page,
		// 2 the prepaid product page and 3 the postpaid settings page. Any other value changes no
		// page but is still tracked as clicked.
		if ("1".equals(view)) {
			showScreen(isPostpaid ? ScreenItem.POSTPAID_OVERVIEW : ScreenItem.PREPAID_OVERVIEW);
		} else if ("4".equals(view)) {
			showScreen(ScreenItem.COMMON_BONUS);
		} else if ("2".equals(view)) {
			showScreen(ScreenItem.PREPAID_PRODUCT);
		} else if ("3".equals(view)) {
			showScreen(ScreenItem.POSTPAID_SETTINGS);
		}

		TutanFirebaseMessagingService.trackPushNotification(this, intent.getStringExtra("externalSubscriberId"),
				intent.getStringExtra("campaign_id"), intent.getStringExtra("campaign_name"),
				intent.getStringExtra("notification_name"), view, intent.getStringExtra("content_type"),
				"clicked", intent.getStringExtra("source"), null);
	}

	public void showBannerAction(BannerAction action) {
		final boolean isPostpaid = loginController.isPostpaid();
		// Actions whose page exists only for the other subscription type are ignored rather than
		// opened.
		switch (action) {
			case OVERVIEW:
				showScreen(isPostpaid ? ScreenItem.POSTPAID_OVERVIEW : ScreenItem.PREPAID_OVERVIEW);
				break;
			case BILLING:
				// billing window exists only for postpaid
				if (isPostpaid) {
					showScreen(ScreenItem.POSTPAID_BILLING);
				}
				break;
			case BONUS:
				showScreen(ScreenItem.COMMON_BONUS);
				break;
			case TOPUP:
				// topup window exists only for prepaid
				if (!isPostpaid) {
					showScreen(ScreenItem.PREPAID_TOPUP);
				}
				break;
			case PRODUCTS:
				// products window exists only for prepaid
				if (!isPostpaid) {
					showScreen(ScreenItem.PREPAID_PRODUCT);
				}
				break;
			case SUMMARY:
				showScreen(isPostpaid ? ScreenItem.POSTPAID_SUMMARY : ScreenItem.PREPAID_SUMMARY);
				break;
			case RATING:
				showScreen(ScreenItem.COMMON_RATE);
				break;
			case MEASUREMENT:
				showScreen(ScreenItem.COMMON_MEASUREMENT);
				break;
			case SETTINGS:
				// settings window exists only for postpaid
				if (isPostpaid) {
					showScreen(ScreenItem.POSTPAID_SETTINGS);
				}
				break;
			case SERVICES:
				// services window exists only for prepaid
				if (!isPostpaid) {
					showScreen(ScreenItem.PREPAID_SERVICE);
				}
				break;
			case PERSONAL:
				showScreen(ScreenItem.COMMON_PERSONAL);
				break;
			case PASSWORD:
				showScreen(ScreenItem.COMMON_PASSWORD);
				break;
			case GAME:
				showScreen(ScreenItem.COMMON_GAME);
				break;
		}
	}

	@Override
	public void onDialogClosed(final DialogInterface dialog) {
		// Stores WIDGET_INFO_SHOWN as true before dismissing the dialog.
		TutanApplication.getInstance().getPreferenceHelper().putBoolean(LoginPreference.WIDGET_INFO_SHOWN, true);
		dialog.dismiss();
	}

	@Override
	public void onRated() {
		// ReviewActivity asks for the in-app review and falls back to the store page itself.
		startActivity(new Intent(this, ReviewActivity.class));
	}

	@Override
	public void onConfirmed() {
		// Reads the stored subscription type by its enum name. Prepaid goes to the bonus page,
		// postpaid to settings, and any other type shows nothing.
		final SubscriptionType type = SubscriptionType.valueOf(((TutanApplication) getApplication())
				.getPreferenceHelper().getString(LoginPreference.SUBSCRIPTION_TYPE, null));
		if (type == SubscriptionType.PREPAID) {
			showScreen(ScreenItem.COMMON_BONUS);
		} else if (type == SubscriptionType.POSTPAID) {
			showScreen(ScreenItem.POSTPAID_SETTINGS);
		}
	}

	/**
	 * Enables fragments managed by the screen configs to receive result of activity. This method goes through all fragments
	 * and calls their {@link Fragment#onActivityResult(int requestCode, int resultCode, Intent data)} method with the same
	 * parameters.
	 *
	 * @param requestCode The integer request code originally supplied when starting the activity.
	 * @param resultCode  The integer result code returned by the child activity
	 *                    through its setResult().
	 * @param data        An Intent, which can return result data to the caller
	 *                    (various data can be attached to Intent "extras").
	 */
	@Override
	protected void onActivityResult(final int requestCode,
	                                final int resultCode,
	                                final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Sets the FamilyMember for LoginController with argument number for
	 * overall app use.
	 *
	 * @param memberNumber family member phone number
	 */
	public void selectMemberByNumber(final String memberNumber) {
		// Members are checked in the order father, mother, child, grandpa, and the first stored
		// number equal to the argument wins. With no match the controller keeps its current
		// member.
		if (getMemberNumber(fatherMember).equals(memberNumber)) {
			loginController.setFamilyMember(fatherMember);
		} else if (getMemberNumber(motherMember).equals(memberNumber)) {
			loginController.setFamilyMember(motherMember);
		} else if (getMemberNumber(childMember).equals(memberNumber)) {
			loginController.setFamilyMember(childMember);
		} else if (getMemberNumber(grandpaMember).equals(memberNumber)) {
			loginController.setFamilyMember(grandpaMember);
		}
	}

	private void updateWidgets() {
		// Asks each of the three home-screen widget types to refresh so they reflect the current
		// login state.
		StatusWidget.sendUpdateBroadcast(getApplicationContext());
		TachometerWidget.sendUpdateBroadcast(getApplicationContext());
		SimpleSmallWidget.requestUpdate(getApplicationContext());
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result to the permission manager, which received this activity in onCreate.
		permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onPopupDismissed(final DialogInterface dialog) {
		// After the popup closes, postpaid users go to settings and everyone else to the prepaid
		// product page.
		if (loginController.isPostpaid()) {
			showScreen(ScreenItem.POSTPAID_SETTINGS);
		} else {
			showScreen(ScreenItem.PREPAID_PRODUCT);
		}
	}
}
