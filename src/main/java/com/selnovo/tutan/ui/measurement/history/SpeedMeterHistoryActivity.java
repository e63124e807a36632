/*
 * Hosts the speed-measurement history screen. start launches the activity, and onCreate inflates a
 * frame container, binds it and, on first creation only, adds SpeedMeterHistoryFragment into it.
 * Both the toolbar home button and the back key finish the activity directly, so the fragment's
 * back-stack entry is never popped by itself and the container is never left empty.
 */
package com.selnovo.tutan.ui.measurement.history;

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

public class SpeedMeterHistoryActivity extends BaseDialogActivity {

    @BindView(R.id.speedmeter_history_container)
    FrameLayout containerLayout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SpeedMeterHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_speedmeter_history);

        // Binding has to follow setContentView, because containerLayout is looked up in the
        // inflated layout and showFragment needs its id.
        ButterKnife.bind(this);

        enableHomeUp();

        // On recreation the fragment manager restores the existing fragment, so adding another one
        // here would stack a second copy in the container.
        if (savedInstanceState == null) {
            showFragment(new SpeedMeterHistoryFragment());
        }
    }

    private void showFragment(Fragment newFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(containerLayout.getId(), newFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing here skips the default back handling, which would first pop the fragment added
        // with addToBackStack and show an empty container.
        finish();
    }

    @Override
    protected String getScreenName() {
        return getString(R.string.measurement_history);
    }
}
