/*
 * Hosts the three top-up screens (manual, automatic and transfer) behind three radio switches and
 * shows one at a time in a holder layout. The three child fragments are created once in onCreate
 * and swapped in with replace on the child fragment manager, each under its own tag. On resume, a
 * stored one-shot preference can force the automatic screen; otherwise the checked switch decides
 * which screen is shown. The active switch is colored yellow and the other two green.
 */
package com.selnovo.tutan.ui.topup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.model.topup.TopupPreference;

import cz.garrimex.sazkamobil.R;

public class TopupFragment extends Fragment {

    /**
     * Tells updateSwitchColors which switch to highlight.
     */
    private enum TopupSwitchType {MANUAL, AUTOMATIC, TRANSFER}

    @BindView(R.id.topup_fragment_holder)
    LinearLayout fragmentHolder;

    @BindView(R.id.topup_fragment_switch_manual)
    RadioButton fragmentSwitchManual;

    @BindView(R.id.topup_fragment_switch_automatic)
    RadioButton fragmentSwitchAutomatic;

    @BindView(R.id.topup_fragment_switch_transfer)
    RadioButton fragmentSwitchTransfer;

    /**
     * Created once per TopupFragment instance; the same child instance is put back into the holder
     * each time its switch is chosen.
     */
    private Fragment manualFragment;
    private Fragment automaticFragment;
    private Fragment transferFragment;

    private PreferenceHelper preferenceHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = ((TutanApplication) getActivity().getApplication())
                .getPreferenceHelper();
        manualFragment = new ManualTopUpFragment();
        automaticFragment = new AutomaticTopUpFragment();
        transferFragment = new TransferTopUpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topup, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared right after use, so the automatic screen is forced only on the first
        // resume after the flag was set.
        if (preferenceHelper.getBoolean(TopupPreference.LAST_AUTOMATIC, false)) {
            fragmentSwitchManual.setChecked(false);
            fragmentSwitchAutomatic.setChecked(true);
            preferenceHelper.putBoolean(TopupPreference.LAST_AUTOMATIC, false);
        }

        // If no switch is checked, no screen is shown and the colors stay as they were.
        if (fragmentSwitchManual.isChecked()) {
            showFragment(manualFragment, "MANUAL");
            updateSwitchColors(TopupSwitchType.MANUAL);
        } else if (fragmentSwitchAutomatic.isChecked()) {
            showFragment(automaticFragment, "AUTOMATIC");
            updateSwitchColors(TopupSwitchType.AUTOMATIC);
        } else if (fragmentSwitchTransfer.isChecked()) {
            showFragment(transferFragment, "TRANSFER");
            updateSwitchColors(TopupSwitchType.TRANSFER);
        }
    }

    @OnClick(R.id.topup_fragment_switch_manual)
    void onFragmentSwitchClick() {
        // Each click handler pairs showFragment with the matching color update, so the shown
        // screen and the highlighted switch agree.
        showFragment(manualFragment, "MANUAL");
        updateSwitchColors(TopupSwitchType.MANUAL);
    }

    @OnClick(R.id.topup_fragment_switch_automatic)
    void onFragmentTopupSwitchClick() {
        showFragment(automaticFragment, "AUTOMATIC");
        updateSwitchColors(TopupSwitchType.AUTOMATIC);
    }

    @OnClick(R.id.topup_fragment_switch_transfer)
    void onFragmentTopupSwitchClickTransfer() {
        showFragment(transferFragment, "TRANSFER");
        updateSwitchColors(TopupSwitchType.TRANSFER);
    }

    /**
     * Example: TRANSFER colors the transfer switch yellow and the manual and automatic switches
     * green.
     */
    private void updateSwitchColors(TopupSwitchType currentType) {
        switch (currentType) {
            case MANUAL:
                fragmentSwitchManual.setTextColor(getResources().getColor(R.color.yellow));
                fragmentSwitchAutomatic.setTextColor(getResources().getColor(R.color.green));
                fragmentSwitchTransfer.setTextColor(getResources().getColor(R.color.green));
                break;
            case AUTOMATIC:
                fragmentSwitchManual.setTextColor(getResources().getColor(R.color.green));
                fragmentSwitchAutomatic.setTextColor(getResources().getColor(R.color.yellow));
                fragmentSwitchTransfer.setTextColor(getResources().getColor(R.color.green));
                break;
            case TRANSFER:
                fragmentSwitchManual.setTextColor(getResources().getColor(R.color.green));
                fragmentSwitchAutomatic.setTextColor(getResources().getColor(R.color.green));
                fragmentSwitchTransfer.setTextColor(getResources().getColor(R.color.yellow));
                break;
            default:
                break;
        }
    }

    /**
     * replace removes whatever sits in the holder and adds the given fragment; commit schedules
     * the change rather than applying it immediately.
     */
    private void showFragment(Fragment fragment, String tag) {
        getChildFragmentManager().beginTransaction()
                .replace(com.selnovo.tutan.R.id.topup_fragment_holder, fragment, tag)
                .commit();
    }

}
