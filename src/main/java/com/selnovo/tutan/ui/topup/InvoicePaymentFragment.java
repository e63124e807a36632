/*
 * Shows a dialog for paying an invoice up to a limit that the caller passes in through
 * showForAmount. The dialog loads invoice payment types in a background task. The user enters an
 * amount, a confirmation number and a payment type. The OK button stays disabled until the spinner
 * holds at least one enabled type, and pressing it validates the fields before the payment task
 * starts. A successful payment with a valid redirect opens its URL, and a failed type load shows a
 * toast and closes the dialog. Both tasks are registered in getTaskRegistrations and report back
 * through onTaskSuccess and onTaskFailure.
 */
package com.selnovo.tutan.ui.topup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.android.commons.fragment.support.Fragments;
import com.selnovo.android.commons.util.Toasts;
import com.selnovo.android.commons.util.ViewUtils;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.login.LoginPreference;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.logic.topup.TopupController;
import com.selnovo.tutan.model.topup.PaymentRedirect;
import com.selnovo.tutan.model.topup.PaymentType;
import com.selnovo.tutan.model.topup.PaymentTypes;
import com.selnovo.tutan.ui.core.TutanDialogFragment;
import com.selnovo.tutan.utils.FormatUtils;
import com.selnovo.tutan.utils.IntentUtils;
import com.google.common.collect.Lists;

import cz.garrimex.sazkamobil.R;

import java.util.ArrayList;
import java.util.List;

public class InvoicePaymentFragment extends TutanDialogFragment {

    /**
     * Resource ids serve as task keys, and onTaskSuccess and onTaskFailure compare the incoming
     * taskId against these two to tell the tasks apart.
     */
    private static final long TASK_LOAD_PAYMENT_TYPES = R.id.task_payment_types_load;
    private static final long TASK_INVOICE_PAYMENT = R.id.task_invoice_payment;
    /**
     * Bundle key under which showForAmount stores the maximum payable amount and onCreate reads it
     * back.
     */
    private static final String PARAM_INVOICE_PAYMENT_LIMIT = "InvoicePaymentFragment_amount";

    private TopupController topupController;
    private PreferenceHelper preferenceHelper;

    /**
     * Upper limit for the entered amount, also shown as the amount field's hint; set once in
     * onCreate from the fragment arguments.
     */
    private double amount;

    @BindView(R.id.amount)
    EditText amountField;

    @BindView(R.id.confirmationNumber)
    EditText confirmationField;

    @BindView(R.id.warning)
    TextView warningText;

    @BindView(R.id.paymentTypeProgress)
    ProgressBar paymentTypeProgress;

    @BindView(R.id.paymentType)
    Spinner paymentTypeCombo;

    /**
     * The limit travels as a fragment argument rather than a constructor parameter, so the
     * fragment manager keeps it when it recreates the fragment.
     */
    public static void showForAmount(FragmentManager fragmentManager, double amount) {
        Fragments
                .withArgument(new InvoicePaymentFragment(), PARAM_INVOICE_PAYMENT_LIMIT, amount)
                .show(fragmentManager, "InvoicePaymentFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TutanApplication application = (TutanApplication) getActivity().getApplication();
        topupController = application.getTopupController();
        preferenceHelper = application.getPreferenceHelper();

        // Bundle.getDouble yields 0.0 for a missing key; showForAmount always puts this key.
        amount = getArguments().getDouble(PARAM_INVOICE_PAYMENT_LIMIT);
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);

        View view = getActivity().getLayoutInflater().inflate(R.layout.invoice_payment_dialog, null);
        dialogBuilder.setView(view);
        ButterKnife.bind(this, view);

        // The listener is null here and attached in onShow instead, because the builder's button
        // handling dismisses the dialog after any click, which would close it even when validation
        // fails.
        dialogBuilder.setPositiveButton(R.string.invoice_payment_submit, null);

        AlertDialog dialog = dialogBuilder.create();
        // The positive button can only be fetched once the dialog is shown, so its click handling
        // and initial enabled state are set up here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog dialog = (AlertDialog) dialogInterface;

                Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On invalid input nothing else happens, and the dialog stays open so the
                        // user can correct the fields.
                        if (validateInputs()) {
                            submitPayment();
                        }
                    }
                });

                // At first show the spinner may still hold the empty placeholder adapter, which
                // keeps OK disabled; onTaskSuccess calls this again once the types arrive.
                updateOkButton();
            }
        });

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The default of null leaves the hint empty when no last logged-in user is stored.
        confirmationField.setHint(preferenceHelper
                .getString(LoginPreference.LAST_LOGGED_USER, null));
        // Hints the maximum amount the user may enter.
        amountField.setHint(FormatUtils.formatTwoDecimals(amount));

        // Empty placeholder adapter, so getAdapter() in updateOkButton is never null before loading
        // finishes.
        paymentTypeCombo.setAdapter(new PaymentTypeAdapter(getActivity(), Lists.<PaymentType>newArrayList()));
        paymentTypeCombo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The warning view is shown only when the selected type has a non-empty warning
                // and is removed from the layout otherwise.
                PaymentType selectedType = (PaymentType) parent.getSelectedItem();
                warningText.setText(selectedType.getWarning());
                ViewUtils.setVisibleOrGone(!TextUtils.isEmpty(selectedType.getWarning()), warningText);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ViewUtils.setGone(warningText);
            }
        });
    }

    @Override
    protected List<TaskFactoryRegistration> getTaskRegistrations() {
        List<TaskFactoryRegistration> registrations = new ArrayList<>(3);
        // Loads the invoice payment types; the task arguments are not used.
        registrations.add(new TaskFactoryRegistration(TASK_LOAD_PAYMENT_TYPES,
                new SimpleServiceTaskFactory<Object, PaymentTypes>() {
                    @Override
                    protected PaymentTypes performTask(Object arguments) {
                        return topupController.getInvoicePaymentTypes();
                    }
                }));
        // The argument array must hold the amount as a Double, the confirmation number and the
        // payment type code in this order, as built by submitPayment; any other order fails the
        // casts.
        registrations.add(new TaskFactoryRegistration(TASK_INVOICE_PAYMENT,
                new SimpleServiceTaskFactory<Object[], PaymentRedirect>() {
                    @Override
                    protected PaymentRedirect performTask(Object[] arguments) {
                        return topupController.payInvoice(
                                (Double) arguments[0], //amount
                                (String) arguments[1], //confirmation number
                                (String) arguments[2]); // payment type code
                    }
                }));
        return registrations;
    }

    @Override
    protected List<Long> getTaskIds() {
        // Lists only the load task; the payment task is started explicitly by submitPayment.
        return Lists.newArrayList(TASK_LOAD_PAYMENT_TYPES);
    }

    @Override
    protected void onTaskSuccess(long taskId, Object arguments, Object result) {
        if (taskId == TASK_LOAD_PAYMENT_TYPES) {
            // Swaps the progress bar for the spinner. The new adapter drops disabled types, and
            // updateOkButton then re-evaluates the OK button.
            ViewUtils.setVisible(paymentTypeCombo);
            ViewUtils.setGone(paymentTypeProgress);
            paymentTypeCombo.setAdapter(new PaymentTypeAdapter(getActivity(),
                    ((PaymentTypes) result).getTypes()));
            // If every loaded type is disabled, the adapter ends up empty and OK stays disabled
            // even though loading succeeded.
            updateOkButton();
        } else if (taskId == TASK_INVOICE_PAYMENT) {
            PaymentRedirect paymentRedirect = (PaymentRedirect) result;
            // An invalid redirect is ignored, and the dialog stays open with no message.
            if (paymentRedirect.isValid()) {
                IntentUtils.openUrl(paymentRedirect.getRedirectUrl(), getActivity());
            }
        }
    }

    @Override
    protected void onTaskFailure(long taskId, Object arguments, Throwable exception) {
        // Only load failures are handled, so a failed payment leaves the dialog unchanged.
        if (taskId == TASK_LOAD_PAYMENT_TYPES) {
            Toasts.showLongResource(R.string.invoice_payment_types_fetch_failed);
            dismiss();
        }
    }

    /**
     * Needs the dialog to exist and the spinner to have an adapter, which the placeholder adapter
     * guarantees. OK is enabled exactly when at least one enabled payment type is listed.
     */
    private void updateOkButton() {
        Button okButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        boolean paymentTypeAvailable = !paymentTypeCombo.getAdapter().isEmpty();
        okButton.setEnabled(paymentTypeAvailable);
    }

    /**
     * True only when the confirmation number is filled and the amount lies in the range from 1.0
     * up to the limit; with a limit of 250, an entry of 300 fails.
     */
    private boolean validateInputs() {
        // & avoids lazy evaluation
        return form.isNotEmpty(confirmationField)
                & form.validateDecimalRange(amountField, 1.0, amount);
    }

    private void submitPayment() {
        // Reads the fields and the selected type when OK is pressed, packed in the order the
        // payment task's casts expect.
        taskManager.startTask(TASK_INVOICE_PAYMENT, new Object[]{
                form.getDouble(amountField),
                form.readText(confirmationField),
                ((PaymentType) paymentTypeCombo.getSelectedItem()).getCode()});
    }

}
