/*
 * Hosts the first-login flow of phone entry, SMS code confirmation and new password, each step a
 * fragment added into content_layout. The presenter from TutanApplication drives it through the
 * FirstLoginView callbacks. showCodeSent and showCodeConfirmed advance the steps, and
 * showPasswordChangeSuccess opens LoginActivity and finishes. showError shows a toast, and the
 * loading and input callbacks toggle the progress bar and the current step's button.
 * currentFragment records the step shown, so input toggling and Back act on it.
 */
package com.selnovo.tutan.ui.firstLogin;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.android.commons.util.Toasts;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.presenter.firstLogin.FirstLoginPresenter;
import com.selnovo.tutan.presenter.firstLogin.FirstLoginView;
import com.selnovo.tutan.structure.StructureActivity;
import com.selnovo.tutan.structure.StructurePresenter;
import com.selnovo.tutan.structure.StructureView;
import com.selnovo.tutan.ui.login.LoginActivity;
import com.google.common.base.Optional;

import cz.garrimex.sazkamobil.R;

public class FirstLoginActivity extends StructureActivity implements FirstLoginView {

    private FirstLoginPresenter presenter;

    @BindView(R.id.content_layout)
    FrameLayout contentLayout;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    /**
     * Absent until initData shows the first step; disableInput and enableInput do nothing while it
     * is absent.
     */
    Optional<? extends FirstLoginBaseFragment> currentFragment = Optional.absent();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_first_login;
    }

    @Override
    protected StructurePresenter getPresenter() {
        return getFirstLoginPresenter();
    }

    @Override
    protected StructureView getView() {
        return getFirstLoginView();
    }

    @Override
    protected void initViews() {
        // The step fragments fetch their presenter from the same TutanApplication getter in
        // initPresenter.
        this.presenter = TutanApplication.getInstance().getFirstLoginPresenter();
    }

    @Override
    protected void initData() {
        // Binding must come before showInsertPhoneNumber, because showFragment reads
        // contentLayout's id.
        ButterKnife.bind(this);
        showInsertPhoneNumber();
    }

    protected FirstLoginView getFirstLoginView() {
        return this;
    }

    protected FirstLoginPresenter getFirstLoginPresenter() {
        return presenter;
    }

    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add rather than replace: earlier steps stay attached beneath the new one and each step
        // adds a back stack entry. onBackPressed never calls super, so Back never pops these
        // entries.
        transaction.add(contentLayout.getId(), fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void showInsertPhoneNumber() {
        // A new instance every time, so going back from the SMS step stacks a fresh phone-number
        // fragment on top.
        currentFragment = Optional.of(new FirstLoginInsertPhoneNumberFragment());
        // Only the phone-number step reconfigures the action bar; the later steps keep that setup.
        setupActionBar();
        showFragment(currentFragment.get());
    }

    @Override
    protected String getScreenName() {
        // The screen name reuses the first-login button's label string.
        return getString(R.string.login_first_login_button);
    }

    @Override
    public void showError(int codeId) {
        // codeId is a string resource id, resolved here into the toast text.
        Toasts.showLongText(getString(codeId));
    }

    @Override
    public void showCodeSent() {
        currentFragment = Optional.of(new FirstLoginConfirmSMSFragment());
        showFragment(currentFragment.get());
    }

    @Override
    public void showCodeConfirmed() {
        currentFragment = Optional.of(new FirstLoginInsertNewPasswordFragment());
        showFragment(currentFragment.get());
    }

    @Override
    public void showPasswordChangeSuccess() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }


    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // INVISIBLE keeps the progress bar's space in the layout, so the content does not shift.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void disableInput() {
        if (currentFragment.isPresent()) {
            currentFragment.get().disableButton();
        }
    }

    @Override
    public void enableInput() {
        if (currentFragment.isPresent()) {
            currentFragment.get().enableButton();
        }
    }

    /**
     * super is not called, so the system's default Back handling never runs here. With no current
     * step, Back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment.isPresent()) {
            if (currentFragment.get() instanceof FirstLoginInsertPhoneNumberFragment) {
                // From the first step, Back leaves the flow for LoginActivity and finishes this
                // activity.
                showPasswordChangeSuccess();
            }

            // The SMS branch swaps currentFragment to a phone step, which the later password check
            // does not match, so each press runs at most one branch.
            if (currentFragment.get() instanceof FirstLoginConfirmSMSFragment) {
                showInsertPhoneNumber();
            }

            if (currentFragment.get() instanceof FirstLoginInsertNewPasswordFragment) {
                showPasswordChangeSuccess();
            }
        }
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        if (getSupportActionBar() != null) {
            // Removes the action bar shadow so it sits flush with the step content.
            getSupportActionBar().setElevation(0.0F);
            getSupportActionBar().setHomeActionContentDescription(R.string.action_back);
        }
    }

}
