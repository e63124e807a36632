/*
 * Binds the postpaid billing fragment's views by id into its fields and wires four clickable views
 * to its handler methods; unbind later clears those fields. The constructor must receive the
 * fragment's inflated view. unbind works once per binding, since a second call finds target null
 * and throws.
 */
package com.selnovo.tutan.ui.billing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public final class BillingPostpaidFragment_ViewBinding implements Unbinder {

	/**
	 * Set to null by unbind, which marks this binding as spent.
	 */
	private BillingPostpaidFragment target;

	/**
	 * Views that received click listeners in the constructor.
	 */
	private View billingByEmailSwitchView;
	private View collectionButtonView;
	private View payButtonView;
	private View downloadLastButtonView;

	public BillingPostpaidFragment_ViewBinding(final BillingPostpaidFragment target, View view) {
		this.target = target;

		// findRequiredView throws when the id is absent from the view, and the quoted text names
		// the field in that error; the AsType and castView variants also fail on a view of the
		// wrong type.
		target.progress = Utils.findRequiredViewAsType(view, R.id.billingProgress, "field 'progress'", ProgressBar.class);
		target.content = Utils.findRequiredView(view, R.id.billingView, "field 'content'");
		target.billingByEmailContainer = Utils.findRequiredView(view, R.id.billingByEmailContainer, "field 'billingByEmailContainer'");
		// Looked up once as a plain View, so the same object is both cast into the field and given
		// the click listener.
		View view2 = Utils.findRequiredView(view, R.id.billingByEmailSwitch, "field 'billingByEmailSwitch' and method 'onDeliveryMethodClick'");
		target.billingByEmailSwitch = Utils.castView(view2, R.id.billingByEmailSwitch, "field 'billingByEmailSwitch'", ToggleButton.class);
		billingByEmailSwitchView = view2;
		// ButterKnife's debouncing listener ignores further clicks on any debounced view until the
		// main thread has run its posted re-enable step, so a quick double tap runs the handler
		// once.
		view2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onDeliveryMethodClick();
			}
		});
		view2 = Utils.findRequiredView(view, R.id.collectionButton, "field 'collectionButton' and method 'onCollectionButtonClick'");
		target.collectionButton = Utils.castView(view2, R.id.collectionButton, "field 'collectionButton'", Button.class);
		collectionButtonView = view2;
		view2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onCollectionButtonClick();
			}
		});
		target.unpaidList = Utils.findRequiredViewAsType(view, R.id.nonPaidList, "field 'unpaidList'", ViewGroup.class);
		target.unpaidEmptyText = Utils.findRequiredView(view, R.id.nonPaidEmpty, "field 'unpaidEmptyText'");
		target.paidList = Utils.findRequiredViewAsType(view, R.id.paidList, "field 'paidList'", ViewGroup.class);
		target.paidEmptyText = Utils.findRequiredView(view, R.id.paidEmpty, "field 'paidEmptyText'");
		view2 = Utils.findRequiredView(view, R.id.payButton, "field 'payButton' and method 'onPayButtonClick'");
		target.payButton = Utils.castView(view2, R.id.payButton, "field 'payButton'", Button.class);
		payButtonView = view2;
		view2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onPayButtonClick();
			}
		});
		view2 = Utils.findRequiredView(view, R.id.downloadLastButton, "field 'downloadLastButton' and method 'onDownloadLastClick'");
		target.downloadLastButton = Utils.castView(view2, R.id.downloadLastButton, "field 'downloadLastButton'", Button.class);
		downloadLastButtonView = view2;
		view2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onDownloadLastClick();
			}
		});
		target.downloadLastProgress = Utils.findRequiredView(view, R.id.downloadLastProgress, "field 'downloadLastProgress'");
	}

	@Override
	public void unbind() {
		BillingPostpaidFragment target = this.target;
		// Guards against a second unbind on the same binding.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Clears every bound view field so the fragment no longer references the views.
		target.progress = null;
		target.content = null;
		target.billingByEmailContainer = null;
		target.billingByEmailSwitch = null;
		target.collectionButton = null;
		target.unpaidList = null;
		target.unpaidEmptyText = null;
		target.paidList = null;
		target.paidEmptyText = null;
		target.payButton = null;
		target.downloadLastButton = null;
		target.downloadLastProgress = null;

		// Marks the binding spent, so a later unbind throws.
		this.target = null;
	}
}
