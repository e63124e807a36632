/*
 * Dialog-styled activity that hosts the account list fragment in a frame. start opens it from any
 * context. onCreate inflates the layout, binds the container, enables the up arrow and adds the
 * fragment on first creation. Both home and back finish the activity directly, so the fragment's
 * back stack entry is never popped on its own.
 */
package com.selnovo.tutan.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.tutan.ui.browser.BaseDialogActivity;

import cz.garrimex.sazkamobil.R;

public class AccountManagementActivity extends BaseDialogActivity {

    @BindView(R.id.accounts_container)
    FrameLayout containerLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountManagementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts_management);
        ButterKnife.bind(this);

        enableHomeUp();
        // A recreated activity keeps the fragment the manager restored.
        if (savedInstanceState == null) {
            showFragment(new AccountManagementFragment());
        }
    }

    private void showFragment(final Fragment fragment) {
        // Adds rather than replaces, so the container is expected to be empty; onCreate calls this
        // only when there is no saved state.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(containerLayout.getId(), fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Returning true marks the item handled, so the base class does not process home
            // again.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected String getScreenName() {
        return this.getString(R.string.account_management);
    }

}
