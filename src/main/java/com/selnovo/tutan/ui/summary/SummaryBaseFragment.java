/*
 * Switches between a charged-events summary and a top-up summary, showing the chosen one as a
 * child fragment inside summary_fragment_holder. Both children are created once in onCreate and
 * reused, so switching replaces the holder content with the same instances, tagged "MANUAL" and
 * "AUTOMATIC". onResume and the two click handlers keep the shown child and the switch colours in
 * step.
 */
package com.selnovo.tutan.ui.summary;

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

import cz.garrimex.sazkamobil.R;

public class SummaryBaseFragment extends Fragment {

	@BindView(com.selnovo.tutan.R.id.summary_fragment_holder)
    LinearLayout fragmentHolder;
	@BindView(com.selnovo.tutan.R.id.summary_fragment_switch_charged)
    RadioButton fragmentSwitchCharged;
	@BindView(com.selnovo.tutan.R.id.summary_fragment_switch_topup)
    RadioButton fragmentSwitchTopup;

    private Fragment summaryFragment;
	private Fragment topupSummaryFragment;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        summaryFragment = new SummaryFragment();
		topupSummaryFragment = new TopupSummaryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_summary, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
		super.onResume();
		// Restores the child that matches the checked radio button. If neither is checked, nothing
		// is shown, yet the colours are set as if top-up were selected, because isChecked returns
		// false.
		if (fragmentSwitchCharged.isChecked()) {
            showFragment(summaryFragment, "MANUAL");
		}
		else if (fragmentSwitchTopup.isChecked()) {
            showFragment(topupSummaryFragment, "AUTOMATIC");
		}

        updateSwitchColors(fragmentSwitchCharged.isChecked());
	}

	@OnClick(com.selnovo.tutan.R.id.summary_fragment_switch_charged)
    void onFragmentSwitchClick() {
		showFragment(summaryFragment, "MANUAL");
        updateSwitchColors(true);
	}

	@OnClick(com.selnovo.tutan.R.id.summary_fragment_switch_topup)
    void onFragmentTopupSwitchClick() {
        showFragment(topupSummaryFragment, "AUTOMATIC");
        updateSwitchColors(false);
	}

	/**
	 * The selected switch gets yellow text and the other gets green.
	 */
	private void updateSwitchColors(boolean selectedCharged) {
		if(selectedCharged) {
			fragmentSwitchTopup.setTextColor(getResources().getColor(R.color.green));
			fragmentSwitchCharged.setTextColor(getResources().getColor(R.color.yellow));
		} else {
			fragmentSwitchTopup.setTextColor(getResources().getColor(R.color.yellow));
			fragmentSwitchCharged.setTextColor(getResources().getColor(R.color.green));
		}
	}

	private void showFragment(Fragment fragment, String tag) {
        // replace removes whatever child is in the holder before adding the new one, so only one
        // summary is attached at a time.
        getChildFragmentManager().beginTransaction()
				.replace(com.selnovo.tutan.R.id.summary_fragment_holder, fragment, tag).commit();
	}
}
