/*
 * Drives the manual top-up screen. It loads manual payment types in a background task, then
 * reveals the payment type spinner and the submit button. Submitting validates the phone number,
 * the confirmation number and the amount. An amount under 300 first raises a dialog that offers to
 * raise it to 300, and then the send task runs with a progress indicator shown. Success opens the
 * returned redirect URL, while a send failure carrying one specific error code marks the number
 * field.
 */
package com.selnovo.tutan.ui.topup;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.login.LoginPreference;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.logic.topup.TopupController;
import com.selnovo.tutan.model.core.GeneralErrorException;
import com.selnovo.tutan.model.topup.PaymentRedirect;
import com.selnovo.tutan.model.topup.PaymentType;
import com.selnovo.tutan.model.topup.PaymentTypes;
import com.selnovo.tutan.ui.core.TutanPullToRefreshFragment;
import com.selnovo.tutan.utils.IntentUtils;
import com.google.common.collect.Lists;

import cz.garrimex.sazkamobil.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class ManualTopUpFragment extends TutanPullToRefreshFragment {

    /**
     * Resource ids serve as task keys that onTaskSuccess and onTaskFailure match against.
     */
    private static final long TASK_LOAD_PAYMENT_TYPES = R.id.task_manual_load_payment_types;
    private static final long TASK_SEND_TOP_UP = R.id.task_manual_send_topup;

    @BindView(R.id.topup_manual_number)
    EditText etNumber;

    @BindView(R.id.topup_manual_amount)
    EditText etAmount;

    @BindView(R.id.topup_manual_confirmation_number)
    EditText etConfirmation;

    @BindView(R.id.topup_manual_warning)
    TextView tvWarning;

    @BindView(R.id.topup_manual_payment_type_progress)
    ProgressBar progress;

    @BindView(R.id.topup_manual_payment_types)
    Spinner paymentTypes;

    @BindView(R.id.topup_manual_submit)
    Button submit;

    private TopupController topupController;

    private PreferenceHelper preferenceHelper;

    /**
     * Empty adapter made in onCreate and attached in onCreateView, so the spinner has an adapter
     * before loading. showPaymentTypes sets a new adapter on the spinner, while this field keeps
     * the empty one.
     */
    private PaymentTypeAdapter adapter;

    /**
     * Kept from the load result so that onSubmitClick can use its hint as the message of the
     * low-amount dialog.
     */
    private PaymentTypes loadedPaymentTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TutanApplication application = (TutanApplication) getActivity().getApplication();
        topupController = application.getTopupController();
        preferenceHelper = application.getPreferenceHelper();
        adapter = new PaymentTypeAdapter(getActivity(), Lists.<PaymentType>newArrayList());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topup_manual, container, false);
        ButterKnife.bind(this, view);

        paymentTypes.setAdapter(adapter);
        paymentTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                Object item = adapterView.getSelectedItem();
                // The instanceof check also rules out a null selection.
                if(item instanceof PaymentType) {
                    PaymentType type = (PaymentType)item;
                    // Any non-null warning makes the view visible, including an empty one; only
                    // null hides it.
                    if(type.getWarning() != null){
                        tvWarning.setVisibility(View.VISIBLE);
                        tvWarning.setText(type.getWarning());
                    } else {
                        tvWarning.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                tvWarning.setVisibility(View.GONE);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The number and confirmation fields both hint the last logged-in user, or an empty string
        // when none is stored.
        String hint = preferenceHelper.getString(LoginPreference.LAST_LOGGED_USER, "");
        etNumber.setHint(hint);
        etConfirmation.setHint(hint);
        // Matches the 300 threshold that onSubmitClick uses for the low-amount dialog.
        etAmount.setHint("300");
    }

    @Override
    protected List<TaskFactoryRegistration> getTaskRegistrations() {
        List<TaskFactoryRegistration> registrations = new ArrayList<>(3);
        registrations.add(new TaskFactoryRegistration(TASK_LOAD_PAYMENT_TYPES,
                new SimpleServiceTaskFactory<Object, PaymentTypes>() {
                    @Override
                    protected PaymentTypes performTask(Object arguments) {
                        return topupController.getManualPaymentTypes();
                    }
                }));
        // The argument order must match submitTopUp: number, Integer amount, confirmation number,
        // payment type code.
        registrations.add(new TaskFactoryRegistration(TASK_SEND_TOP_UP,
                new SimpleServiceTaskFactory<Object[], PaymentRedirect>() {
                    @Override
                    protected PaymentRedirect performTask(Object[] arguments) {
                        return topupController.manualTopup((String) arguments[0],
                                (Integer) arguments[1],
                                (String) arguments[2],
                                (String) arguments[3]);
                    }
                }));
        return registrations;
    }

    @Override
    protected PullToRefreshLayout getRefreshLayout() {
        // Found through the activity's view hierarchy rather than this fragment's own view.
        return (PullToRefreshLayout) getActivity().findViewById(com.selnovo.tutan.R.id.topup_manual_ptr);
    }

    @Override
    protected List<Long> getTaskIds() {
        // Only the load task is listed; the send task is started by submitTopUp.
        return Lists.newArrayList(TASK_LOAD_PAYMENT_TYPES);
    }

    @Override
    protected void onTaskSuccess(long taskId, Object arguments, Object result) {
        if (taskId == TASK_LOAD_PAYMENT_TYPES) {
            // Swaps the progress bar for the spinner and the submit button once the types are
            // known.
            progress.setVisibility(View.GONE);

            paymentTypes.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
            loadedPaymentTypes = (PaymentTypes) result;
            showPaymentTypes(loadedPaymentTypes);
        } else if (taskId == TASK_SEND_TOP_UP) {
            // Pairs with the showProgress call in submitTopUp.
            hideProgress();
            PaymentRedirect redirect = (PaymentRedirect) result;
            IntentUtils.openUrl(redirect.getRedirectUrl(), getActivity());
        }
    }

    private void showPaymentTypes(PaymentTypes types) {
        paymentTypes.setAdapter(new PaymentTypeAdapter(getActivity(), types.getTypes()));
    }

    @Override
    protected void onTaskFailure(long taskId, Object arguments, Throwable exception) {
        // Load failures fall through with no UI change.
        if (TASK_SEND_TOP_UP == taskId) {
            hideProgress();
            if (exception instanceof GeneralErrorException) {
                GeneralErrorException ex = (GeneralErrorException) exception;
                // Every error entry is checked, so the number field gets its error if any entry
                // carries the matching code. All other codes are ignored.
                if(ex.getErrors() != null) {
                    for(GeneralErrorException.Error error : ex.getErrors()){
                        if("TOPUP_MSISDN_NOT_GARRIMEX".equals(error.getCode())){
                            etNumber.setError(getString(R.string.topup_manual_error_number_not_garrimex));
                        }
                    }
                }
            }
        }
    }

    @OnClick(R.id.topup_manual_submit)
    public void onSubmitClick() {
        // Example: 150 passes validation (lower bound 100) but is under 300, so the dialog asks
        // first. Its positive button sends 300, the negative one sends 150 and the neutral one
        // sends nothing. An entry of 500 goes straight to submitTopUp.
        if (validateInputs()) {
            // Declared final so the dialog's negative-button listener can send the value as
            // entered.
            final Integer amount = form.getInteger(etAmount);
            if(amount < 300){
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                        R.style.AlertDialogStyle)
                        .setMessage(loadedPaymentTypes.getHint())
                        .setTitle(R.string.topup_dialog_title);
                builder.setPositiveButton(R.string.topup_dialog_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submitTopUp(300);
                    }
                });
                builder.setNegativeButton(R.string.topup_dialog_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        submitTopUp(amount);
                    }
                });
                builder.setNeutralButton(R.string.topup_dialog_neutral, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // do nothing
                    }
                });
                builder.show();
            } else {
                submitTopUp(amount);
            }
        }

    }

    /**
     * The number, confirmation number and selected type are read when this runs, which after the
     * dialog means the moment of the button press.
     */
    private void submitTopUp(Integer amount) {
        getTaskManager().startTask(TASK_SEND_TOP_UP, new Object[]{
                form.readText(etNumber),
                amount,
                form.readText(etConfirmation),
                ((PaymentType)paymentTypes.getSelectedItem()).getCode()});
        showProgress();
    }

    /**
     * True only when both number fields are filled and the amount meets the lower bound of 100;
     * null is passed as the upper bound.
     */
    private boolean validateInputs() {
        // Bitwise & avoids lazy evaluation
        return form.isNotEmpty(etNumber)
                & form.isNotEmpty(etConfirmation)
                & form.validateIntegerRange(etAmount, 100, null);
    }

}
