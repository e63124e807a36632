/*
 * Hosts two child fragments, one for signal measurement and one for speed measurement, and swaps
 * them into a single holder as the user picks one of two radio buttons. Each switch replaces the
 * holder's content under a fixed tag, and the label colours mark the selected choice. Activity
 * results are forwarded to the signal child, which handles the location settings dialog.
 */
package com.selnovo.tutan.ui.measurement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.garrimex.sazkamobil.R;

/**
 * Measurement tab fragment.
 *
 */
public class MeasurementFragment extends Fragment {

    @BindView(R.id.measurement_fragment_switch_signal) RadioButton fragmentSwitchSignal;
    @BindView(R.id.measurement_fragment_switch_speed) RadioButton fragmentSwitchSpeed;

    private SignalMeasurementFragment signalFragment;
    private SpeedMeasurementFragment speedFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both children are created once per onCreate and reused on every switch.
        signalFragment = new SignalMeasurementFragment();
        speedFragment = new SpeedMeasurementFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The child is re-applied from the radio state on every resume. If neither button is
        // checked, nothing is placed in the holder.
        if (fragmentSwitchSignal.isChecked()) {
            switchFragment(signalFragment, "SIGNAL");
        } else if (fragmentSwitchSpeed.isChecked()) {
            switchFragment(speedFragment, "SPEED");
        }
        // The selected label turns yellow and the other turns green.
        updateSwitchColors(fragmentSwitchSpeed.isChecked());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_base_measurement, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick(R.id.measurement_fragment_switch_signal)
    void onSignalFragmentSwitchClick() {
        switchFragment(signalFragment, "SIGNAL");
        updateSwitchColors(false);
    }

    @OnClick(R.id.measurement_fragment_switch_speed)
    void onSpeedFragmentSwitchClick() {
        switchFragment(speedFragment, "SPEED");
        updateSwitchColors(true);
    }

    private void updateSwitchColors(boolean isSpeedFragment) {
        if (isSpeedFragment) {
            fragmentSwitchSignal.setTextColor(getResources().getColor(R.color.green));
            fragmentSwitchSpeed.setTextColor(getResources().getColor(R.color.yellow));
        } else {
            fragmentSwitchSignal.setTextColor(getResources().getColor(R.color.yellow));
            fragmentSwitchSpeed.setTextColor(getResources().getColor(R.color.green));
        }
    }

    private void switchFragment(Fragment newFragment, String tag) {
        // replace removes whatever currently sits in the holder before adding the new child.
        getChildFragmentManager().beginTransaction()
                .replace(com.selnovo.tutan.R.id.measurement_fragment_holder, newFragment, tag)
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on unfiltered, and the signal child acts only on request code
        // 199.
        if(signalFragment != null) {
            signalFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
