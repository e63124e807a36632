/*
 * Login screen: a swipeable pager of four login pages with a page indicator, laid out with a
 * splash area. initViews fetches the shared LoginPresenter, checks Google Play services and sets
 * the push topic subscriptions. initData binds the views, fills the pager and asks the presenter
 * to log in automatically. The presenter reaches this activity through the LoginView methods,
 * which open the main activity, show dialogs, lock swiping or open links. On each resume the
 * presenter's answers decide whether the splash is shown.
 */
package com.selnovo.tutan.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.tutan.R;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.presenter.login.IntentCallable;
import com.selnovo.tutan.presenter.login.LoginPresenter;
import com.selnovo.tutan.presenter.login.LoginView;
import com.selnovo.tutan.structure.StructureActivity;
import com.selnovo.tutan.structure.StructurePresenter;
import com.selnovo.tutan.structure.StructureView;
import com.selnovo.tutan.ui.core.VersionUnsupportedDialogFragment;
import com.selnovo.tutan.utils.Log;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.viewpagerindicator.CirclePageIndicator;

public class LoginActivity extends StructureActivity implements IntentCallable, LoginView {

	@BindView(R.id.login_view_paper)
	BaseViewPaper mViewPager;

	@BindView(R.id.circleIndicator)
	CirclePageIndicator mCircleIndicator;

	/**
	 * Set in initViews; initData, onResume and the LoginView callbacks all use it, so initViews
	 * must run before them.
	 */
	private LoginPresenter presenter;

	@Override
	protected void initViews() {
		presenter = TutanApplication.getInstance().getLoginPresenter();
		// The result is ignored, so setup continues when services are missing, unless the device
		// is unsupported and finish is called.
		checkGooglePlayServices();

		// Push message topics
		FirebaseMessaging.getInstance().unsubscribeFromTopic("DEBUG_TOPIC");
		FirebaseMessaging.getInstance().subscribeToTopic("DEFAULT");
		FirebaseMessaging.getInstance().unsubscribeFromTopic("PREPAID");
		FirebaseMessaging.getInstance().unsubscribeFromTopic("POSTPAID");
	}

	@Override
	protected void initData() {
		// Views are bound here, not in initViews, so mViewPager and mCircleIndicator are null
		// until initData runs.
		ButterKnife.bind(this);
		setupViewPager();
		presenter.autoLogin();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// resumeSession runs on every resume. The splash shows only when it returns false and
		// permanent login is enabled: false with true shows it, while true with anything hides it.
		if(!presenter.resumeSession(this) && presenter.isPermanentLoginEnabled()) {
			setSplashVisible(true);
		} else {
			setSplashVisible(false);
		}
	}

	private boolean checkGooglePlayServices() {
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(this);

		if (result != ConnectionResult.SUCCESS) {
			if(googleAPI.isUserResolvableError(result)) {
				// 9000 is the request code handed to the dialog. An error the user can fix keeps
				// the activity open, while one they cannot fix ends it with finish.
				googleAPI.getErrorDialog(this, result, 9000).show();
			} else {
				Log.error(LoginActivity.class.getSimpleName(), "This device is not supported.");
				finish();
			}
			return false;
		}

		return true;
	}

	private void setSplashVisible(boolean isVisible) {
		if (isVisible) {
			// Showing also adds a new SplashFragment to the container; hiding only sets the
			// container to GONE.
			findViewById(R.id.splashLayout).setVisibility(View.VISIBLE);
			showSplashFragment();
		} else {
			findViewById(R.id.splashLayout).setVisibility(View.GONE);
		}
	}

	protected LoginPresenter getLoginPresenter() {
		return presenter;
	}

	private void setupViewPager() {
		mViewPager.setAdapter(new LoginPaperAdapter(getSupportFragmentManager()));
		mCircleIndicator.setViewPager(mViewPager);
	}

	@Override
	public void showLoginSuccess() {
		// On success, navigation is left to the presenter, with this activity passed in.
		presenter.openMainActivity(this);
	}

	@Override
	public void showLoginError() {

	}

	@Override
	public void showLoginCancelled() {

	}

	@Override
	public void showConfirmDialog(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		new AlertDialog.Builder(this, cz.garrimex.sazkamobil.R.style.AlertDialogStyle)
			.setTitle(cz.garrimex.sazkamobil.R.string.login_permanent_dialog_title)
			.setMessage(cz.garrimex.sazkamobil.R.string.login_permanent_dialog_text)
			.setPositiveButton(cz.garrimex.sazkamobil.R.string.login_permanent_dialog_OK_button, positiveListener)
			.setNegativeButton(cz.garrimex.sazkamobil.R.string.login_permanent_dialog_cancel_button, negativeListener)
			.create()
			.show();
	}

	@Override
	public void acceptUrl(String url) {
		// Hands the url to any app that handles ACTION_VIEW; startActivity throws
		// ActivityNotFoundException if none does.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	@Override
	public void setInputEnabled(boolean isEnabled) {
		// Disabling input here only stops swiping between the login pages.
		mViewPager.setSwipeable(isEnabled);
	}

	@Override
	public void showAppVersionError(String message, String title) {
		VersionUnsupportedDialogFragment.show(getSupportFragmentManager(), message, title);
	}


	@Override
	protected String getScreenName() {
		return getString(cz.garrimex.sazkamobil.R.string.login_title);
	}

	@Override
	protected int getLayoutId() {
		return cz.garrimex.sazkamobil.R.layout.activity_login;
	}

	@Override
	protected StructurePresenter getPresenter() {
		// Both getPresenter and getView go through protected getters, so a subclass can override
		// those to supply another presenter or view.
		return getLoginPresenter();
	}

	@Override
	protected StructureView getView() {
		return getLoginView();
	}

	protected LoginView getLoginView() {
		return this;
	}

	private void showSplashFragment() {
		getSupportFragmentManager()
			.beginTransaction()
			.add(R.id.splashLayout, SplashFragment.newInstance(), "SplashFragment")
			.commitAllowingStateLoss();
	}
}
