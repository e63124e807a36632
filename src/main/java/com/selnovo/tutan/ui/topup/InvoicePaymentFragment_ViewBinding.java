/*
 * Fills InvoicePaymentFragment's bound view fields with views found by id in the inflated dialog
 * layout, and clears them again on unbind. Each lookup uses ButterKnife's required-view helper,
 * which throws when the id is missing or the view has another type. unbind drops every reference,
 * so the fragment no longer holds views from a discarded layout.
 */
package com.selnovo.tutan.ui.topup;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class InvoicePaymentFragment_ViewBinding<T extends InvoicePaymentFragment>
        implements Unbinder {
    protected T target;

    public InvoicePaymentFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.amountField = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amountField'", EditText.class);
        target.confirmationField = Utils.findRequiredViewAsType(source, R.id.confirmationNumber, "field 'confirmationField'", EditText.class);
        target.warningText = Utils.findRequiredViewAsType(source, R.id.warning, "field 'warningText'", TextView.class);
        target.paymentTypeProgress = Utils.findRequiredViewAsType(source, R.id.paymentTypeProgress, "field 'paymentTypeProgress'", ProgressBar.class);
        target.paymentTypeCombo = Utils.findRequiredViewAsType(source, R.id.paymentType, "field 'paymentTypeCombo'", Spinner.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call returns here and does nothing.
        if (target == null) {
            return;
        }
        target.amountField = null;
        target.confirmationField = null;
        target.warningText = null;
        target.paymentTypeProgress = null;
        target.paymentTypeCombo = null;
        this.target = null;
    }
}
