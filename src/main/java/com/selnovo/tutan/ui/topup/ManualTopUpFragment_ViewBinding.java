/*
 * Connects ManualTopUpFragment's bound fields to the views of its inflated layout, and routes
 * clicks on the submit button to onSubmitClick. Each lookup goes through ButterKnife's
 * required-view helpers, which throw when the id is missing or the view has a different type. The
 * submit view is kept in a field because unbind must remove its click listener as well as clear
 * the fragment's references.
 */
package com.selnovo.tutan.ui.topup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class ManualTopUpFragment_ViewBinding<T extends ManualTopUpFragment>
        implements Unbinder {
    protected T target;
    private View submitView;

    public ManualTopUpFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.progress = Utils.findRequiredViewAsType(source, R.id.topup_manual_payment_type_progress, "field 'progress'", ProgressBar.class);
        target.paymentTypes = Utils.findRequiredViewAsType(source, R.id.topup_manual_payment_types, "field 'paymentTypes'", Spinner.class);
        // A single lookup serves both the submit field and the click binding, so the view is found
        // once and then cast.
        View submitView = Utils.findRequiredView(source, R.id.topup_manual_submit, "field 'submit' and method 'onSubmitClick'");
        target.submit = Utils.castView(submitView, R.id.topup_manual_submit, "field 'submit'", Button.class);
        this.submitView = submitView;
        // The debouncing listener ignores quick repeat clicks, so a double tap does not run
        // onSubmitClick twice.
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubmitClick();
            }
        });
        target.etNumber = Utils.findRequiredViewAsType(source, R.id.topup_manual_number, "field 'etNumber'", EditText.class);
        target.etAmount = Utils.findRequiredViewAsType(source, R.id.topup_manual_amount, "field 'etAmount'", EditText.class);
        target.etConfirmation = Utils.findRequiredViewAsType(source, R.id.topup_manual_confirmation_number, "field 'etConfirmation'", EditText.class);
        target.tvWarning = Utils.findRequiredViewAsType(source, R.id.topup_manual_warning, "field 'tvWarning'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Repeated calls return here, before submitView, which the first call set to null, is
        // dereferenced.
        if (target == null) {
            return;
        }
        target.progress = null;
        target.paymentTypes = null;
        target.submit = null;
        target.etNumber = null;
        target.etAmount = null;
        target.etConfirmation = null;
        target.tvWarning = null;
        // Detaching the listener stops clicks on the old view from reaching the fragment after
        // unbinding.
        submitView.setOnClickListener(null);
        submitView = null;
        this.target = null;
    }
}
