/*
 * Binds the two radio switches and the holder of a SummaryBaseFragment, and routes switch clicks
 * to onFragmentSwitchClick and onFragmentTopupSwitchClick. Each switch is found once as a plain
 * View, cast to RadioButton for the field, and kept in a private field so unbind can remove its
 * click listener. unbind clears the three fields and both listeners, and throws if called again.
 */
package com.selnovo.tutan.ui.summary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class SummaryBaseFragment_ViewBinding<T extends SummaryBaseFragment> implements Unbinder {
	protected T target;
	private View chargedSwitchView;
	private View topupSwitchView;

	public SummaryBaseFragment_ViewBinding(T target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.summary_fragment_switch_charged, "field 'fragmentSwitchCharged' and method 'onFragmentSwitchClick'");
		// castView throws when the view under this id is not a RadioButton, and names the field in
		// the message.
		target.fragmentSwitchCharged = Utils.castView(view, R.id.summary_fragment_switch_charged, "field 'fragmentSwitchCharged'", RadioButton.class);
		chargedSwitchView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onFragmentSwitchClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.summary_fragment_switch_topup, "field 'fragmentSwitchTopup' and method 'onFragmentTopupSwitchClick'");
		target.fragmentSwitchTopup = Utils.castView(view, R.id.summary_fragment_switch_topup, "field 'fragmentSwitchTopup'", RadioButton.class);
		topupSwitchView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onFragmentTopupSwitchClick();
			}
		});
		target.fragmentHolder = Utils.findRequiredViewAsType(source, R.id.summary_fragment_holder, "field 'fragmentHolder'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.fragmentSwitchCharged = null;
		target.fragmentSwitchTopup = null;
		target.fragmentHolder = null;

		// Removing the listeners stops clicks on switches that are still on screen from calling
		// into a fragment whose fields are now null.
		chargedSwitchView.setOnClickListener(null);
		chargedSwitchView = null;
		topupSwitchView.setOnClickListener(null);
		topupSwitchView = null;

		this.target = null;
	}
}
