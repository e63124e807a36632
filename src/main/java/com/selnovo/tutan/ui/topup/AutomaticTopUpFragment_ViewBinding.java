/*
 * Connects the fragment's annotated fields and click handlers to the views of an inflated layout,
 * and can undo that. The constructor looks up each required view by id, casts it to the field's
 * type and stores it on the target. Six of those views also get a click listener that forwards to
 * the matching handler method, and they are kept here so that unbind can detach the listeners.
 * unbind nulls every field and listener and can run only once.
 */
package com.selnovo.tutan.ui.topup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class AutomaticTopUpFragment_ViewBinding<T extends AutomaticTopUpFragment> implements Unbinder {
    /**
     * This is the fragment being bound; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    protected T target;

    /**
     * These views carry listeners and are held only so that unbind can remove those listeners.
     */
    private View submitView;
    private View monthlyRadioView;
    private View flexiRadioView;
    private View consentView;
    private View monthlyDeleteView;
    private View flexiDeleteView;

    public AutomaticTopUpFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field if the id is missing or the view has
        // another type, so the layout must contain every one of these ids.
        target.progress = Utils.findRequiredViewAsType(source, R.id.topup_automatic_payment_type_progress, "field 'progress'", ProgressBar.class);
        target.monthlyTypes = Utils.findRequiredViewAsType(source, R.id.topup_automatic_monthly_types, "field 'monthlyTypes'", Spinner.class);
        target.paymentTypes = Utils.findRequiredViewAsType(source, R.id.topup_automatic_payment_types, "field 'paymentTypes'", Spinner.class);
        // Submit is both a field and a click target, so it is found once, cast for the field and
        // then given a listener.
        view = Utils.findRequiredView(source, R.id.topup_automatic_submit, "field 'submit' and method 'onSubmitButtonClick'");
        target.submit = Utils.castView(view, R.id.topup_automatic_submit, "field 'submit'", Button.class);
        submitView = view;
        // DebouncingOnClickListener drops a click that arrives before its posted re-enable runs,
        // so a fast double tap cannot start two submit tasks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitButtonClick();
            }
        });
        target.tvWarning = Utils.findRequiredViewAsType(source, R.id.topup_automatic_warning, "field 'tvWarning'", TextView.class);
        target.monthlyActiveGroup = Utils.findRequiredView(source, R.id.topup_automatic_monthly_active, "field 'monthlyActiveGroup'");
        target.flexiActiveGroup = Utils.findRequiredView(source, R.id.topup_automatic_flexi_active, "field 'flexiActiveGroup'");
        target.flexiInactiveGroup = Utils.findRequiredView(source, R.id.topup_automatic_flexi_radio_group, "field 'flexiInactiveGroup'");
        target.monthlyInactiveGroup = Utils.findRequiredView(source, R.id.topup_automatic_monthly_radio_group, "field 'monthlyInactiveGroup'");
        view = Utils.findRequiredView(source, R.id.topup_automatic_monthly_radio, "field 'radioMonthly' and method 'onMonthlyRadioClick'");
        target.radioMonthly = Utils.castView(view, R.id.topup_automatic_monthly_radio, "field 'radioMonthly'", RadioButton.class);
        monthlyRadioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMonthlyRadioClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.topup_automatic_flexi_radio, "field 'radioFlexi' and method 'onFlexiRadioClick'");
        target.radioFlexi = Utils.castView(view, R.id.topup_automatic_flexi_radio, "field 'radioFlexi'", RadioButton.class);
        flexiRadioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFlexiRadioClick();
            }
        });
        target.etLimit = Utils.findRequiredViewAsType(source, R.id.topup_automatic_limit, "field 'etLimit'", EditText.class);
        target.etAmount = Utils.findRequiredViewAsType(source, R.id.topup_automatic_amount, "field 'etAmount'", EditText.class);
        target.formContainer = Utils.findRequiredView(source, R.id.topup_automatic_form, "field 'formContainer'");
        view = Utils.findRequiredView(source, R.id.topup_automatic_card_consent, "field 'consent' and method 'onConsentClick'");
        target.consent = Utils.castView(view, R.id.topup_automatic_card_consent, "field 'consent'", CheckBox.class);
        consentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConsentClick();
            }
        });
        target.flexiActiveText = Utils.findRequiredViewAsType(source, R.id.topup_automatic_flexi_active_text, "field 'flexiActiveText'", TextView.class);
        target.monthlyActiveText = Utils.findRequiredViewAsType(source, R.id.topup_automatic_monthly_active_text, "field 'monthlyActiveText'", TextView.class);
        target.paymentGroup = Utils.findRequiredViewAsType(source, R.id.topup_automatic_payment_group, "field 'paymentGroup'", ViewGroup.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.topup_automatic_error, "field 'tvError'", TextView.class);
        // The delete buttons bind only a handler method, so no field on the target is set for
        // them.
        view = Utils.findRequiredView(source, R.id.topup_automatic_monthly_delete, "method 'onMonthlyDeleteClick'");
        monthlyDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMonthlyDeleteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.topup_automatic_flexi_delete, "method 'onFlexiDeleteClick'");
        flexiDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFlexiDeleteClick();
            }
        });
    }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws instead of dereferencing the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding on to views of a layout that is going
    // away.
    target.progress = null;
    target.monthlyTypes = null;
    target.paymentTypes = null;
    target.submit = null;
    target.tvWarning = null;
    target.monthlyActiveGroup = null;
    target.flexiActiveGroup = null;
    target.flexiInactiveGroup = null;
    target.monthlyInactiveGroup = null;
    target.radioMonthly = null;
    target.radioFlexi = null;
    target.etLimit = null;
    target.etAmount = null;
    target.formContainer = null;
    target.consent = null;
    target.flexiActiveText = null;
    target.monthlyActiveText = null;
    target.paymentGroup = null;
    target.tvError = null;

    // Removing each listener breaks the link from the view back to the target fragment.
    submitView.setOnClickListener(null);
    submitView = null;
    monthlyRadioView.setOnClickListener(null);
    monthlyRadioView = null;
    flexiRadioView.setOnClickListener(null);
    flexiRadioView = null;
    consentView.setOnClickListener(null);
    consentView = null;
    monthlyDeleteView.setOnClickListener(null);
    monthlyDeleteView = null;
    flexiDeleteView.setOnClickListener(null);
    flexiDeleteView = null;

    // Cleared last, so it is the marker the check at the top of unbind relies on.
    this.target = null;
  }
}
