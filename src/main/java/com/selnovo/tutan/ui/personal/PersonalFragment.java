/*
 * Shows and edits the customer's profile: name, contact email, a home address, an optional billing
 * address, two parallel groups of email/SMS/phone consents and a profiling consent. Data moves
 * through three background tasks registered in getTaskRegistrations. The load task returns a
 * Customer, and showCustomer pushes it into the views. The save button copies the views back into
 * that same Customer and starts the save task, and the verify button starts email verification.
 * onTaskSuccess and onTaskFailure route by task id: a successful save reloads through refresh, and
 * a rejected save marks the customer so the next save is forced.
 */
package com.selnovo.tutan.ui.personal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.selnovo.android.commons.util.Toasts;
import com.selnovo.android.commons.util.ViewUtils;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.login.LoginController;
import com.selnovo.tutan.logic.login.LoginPreference;
import com.selnovo.tutan.logic.personal.PersonalController;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.model.core.GeneralErrorException;
import com.selnovo.tutan.model.personal.Customer;
import com.selnovo.tutan.ui.core.TutanPullToRefreshFragment;
import com.selnovo.tutan.ui.login.TextWatcherAdapter;
import com.selnovo.tutan.utils.Log;
import com.selnovo.tutan.utils.TaskUtils;
import com.google.common.collect.Lists;

import cz.garrimex.sazkamobil.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public final class PersonalFragment extends TutanPullToRefreshFragment {

    @BindView(com.selnovo.tutan.R.id.personal_email)
    EditText email;
    @BindView(com.selnovo.tutan.R.id.general_consent)
    CheckBox generalConsent;
    @BindView(com.selnovo.tutan.R.id.general_consent_small)
    CheckBox generalConsentSmall;
    @BindView(com.selnovo.tutan.R.id.email_consent)
    CheckBox emailConsent;
    @BindView(com.selnovo.tutan.R.id.email_consent_small)
    CheckBox emailConsentSmall;
    @BindView(com.selnovo.tutan.R.id.sms_consent)
    CheckBox smsConsent;
    @BindView(com.selnovo.tutan.R.id.sms_consent_small)
    CheckBox smsConsentSmall;
    @BindView(com.selnovo.tutan.R.id.phone_consent)
    CheckBox phoneConsent;
    @BindView(com.selnovo.tutan.R.id.phone_consent_small)
    CheckBox phoneConsentSmall;
    @BindView(com.selnovo.tutan.R.id.profiling_consent)
    CheckBox profilingConsent;
    @BindView(com.selnovo.tutan.R.id.personal_name)
    EditText name;
    @BindView(com.selnovo.tutan.R.id.personal_surname)
    EditText surname;
    @BindView(com.selnovo.tutan.R.id.personal_home_address)
    PersonalAddressLayout homeAddress;
    @BindView(com.selnovo.tutan.R.id.personal_billing_address)
    PersonalAddressLayout billingAddress;
    @BindView(com.selnovo.tutan.R.id.personal_email_verify)
    View verifyEmailButton;
    @BindView(com.selnovo.tutan.R.id.personal_billing_address_container)
    View billingAddressContainer;
    @BindView(com.selnovo.tutan.R.id.personal_other_billing_address)
    CheckBox billingAddressSwitch;

    private PersonalController personalController;
    /**
     * Starts as an empty Customer in onCreate and is replaced by each load result. Saves modify
     * this same object, so fields the form does not edit, and the ignore-validation flag, carry
     * over to the next save.
     */
    private Customer customer;
    private PreferenceHelper preferenceHelper;
    /**
     * Tri-state: null until the billing checkbox has fired a change, then its last value.
     * showCustomer prefers it over the server data, so the user's choice survives recreation
     * through the saved Bundle.
     */
    private Boolean billingAddressSwitchState;
    private LoginController loginController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Controllers and preferences come from the application object; onCreate runs before
        // onViewCreated, so loginController is ready when the views are configured there.
        TutanApplication application = ((TutanApplication) getActivity().getApplication());
        personalController = application.getPersonalController();
        loginController = application.getLoginController();
        preferenceHelper = application.getPreferenceHelper();
        customer = new Customer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because every view field used by the listeners below is null
        // until it runs.
        ButterKnife.bind(this, view);
        // The verify button's enabled state is re-evaluated on every edit of the email field.
        email.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateVerifyEmailButton(editable);
            }
        });
        generalConsent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The master box shows or hides the three channel boxes and sets all three to its
                // own value. Unchecking it fires the channel listener below, which finds all three
                // cleared and sets the master to false; that is already its value, so no further
                // change fires and the cycle stops.
                ViewUtils.setVisibleOrGone(isChecked, emailConsent, smsConsent, phoneConsent);
                emailConsent.setChecked(isChecked);
                smsConsent.setChecked(isChecked);
                phoneConsent.setChecked(isChecked);
            }
        });
        generalConsentSmall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewUtils.setVisibleOrGone(isChecked, emailConsentSmall, smsConsentSmall, phoneConsentSmall);
                emailConsentSmall.setChecked(isChecked);
                smsConsentSmall.setChecked(isChecked);
                phoneConsentSmall.setChecked(isChecked);
            }
        });
        // When the last of the three channel boxes is cleared, the master box is cleared too,
        // which also hides the channels through the listener above. E.g. email on, SMS and phone
        // off: unchecking email leaves none on, so the master goes false.
        CompoundButton.OnCheckedChangeListener consentListener =
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!emailConsent.isChecked() && !phoneConsent.isChecked() && !smsConsent.isChecked()) {
                            generalConsent.setChecked(false);
                        }
                    }
                };

        emailConsent.setOnCheckedChangeListener(consentListener);
        phoneConsent.setOnCheckedChangeListener(consentListener);
        smsConsent.setOnCheckedChangeListener(consentListener);
        // Same rule for the small group, with its own listeners, so neither group ever changes the
        // other.
        CompoundButton.OnCheckedChangeListener consentSmallListener =
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!emailConsentSmall.isChecked() && !phoneConsentSmall.isChecked() && !smsConsentSmall.isChecked()) {
                            generalConsentSmall.setChecked(false);
                        }
                    }
                };

        emailConsentSmall.setOnCheckedChangeListener(consentSmallListener);
        phoneConsentSmall.setOnCheckedChangeListener(consentSmallListener);
        smsConsentSmall.setOnCheckedChangeListener(consentSmallListener);
        // Name, surname and home address are editable only for a prepaid login; the billing
        // section is shown only for a postpaid one.
        ViewUtils.setEnabled(loginController.isPrepaid(),
                name, surname, homeAddress);
        ViewUtils.setVisibleOrGone(loginController.isPostpaid(),
                billingAddressContainer);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written while the state is null, so a restore without the key leaves it null
        // and showCustomer falls back to the customer's data.
        if (billingAddressSwitchState != null) {
            outState.putBoolean("billingAddress", billingAddressSwitchState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A missing Bundle or key resets the state to null rather than keeping an older value.
        if (savedInstanceState != null && savedInstanceState.containsKey("billingAddress")) {
            billingAddressSwitchState = savedInstanceState.getBoolean("billingAddress");
        } else {
            billingAddressSwitchState = null;
        }
    }

    private void updateVerifyEmailButton(Editable editable) {
        final String customerEmail = customer.getContactEmail();
        ViewUtils.setEnabled(customerEmail == null || customerEmail.contentEquals(editable),
                verifyEmailButton);
    }

    @OnCheckedChanged(com.selnovo.tutan.R.id.personal_other_billing_address)
    void onOtherBillingAddressCheckChanged(boolean checked) {
        // This also fires when showCustomer sets the checkbox in code, so after the first load the
        // state is no longer null.
        ViewUtils.setVisibleOrGone(checked, billingAddress);
        billingAddressSwitchState = checked;
    }

    @OnClick(com.selnovo.tutan.R.id.personal_email_verify)
    void onVerifyEmailClick() {
        // Verification takes no input; the Void factory receives null.
        TaskUtils.getTaskManager().startTask(R.id.task_personal_verify_email, null);
    }

    @OnClick(com.selnovo.tutan.R.id.personal_save)
    void onSaveButtonClick() {
        // An empty email passes. Only a non-empty value must match the platform email pattern, and
        // a mismatch stops the save with a field error.
        if (!TextUtils.isEmpty(email.getText()) && !Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()) {
            email.setError(getString(R.string.email_error));
        } else {
            // Earlier server errors are cleared first so that onTaskFailure shows only the errors
            // of this attempt.
            name.setError(null);
            surname.setError(null);
            homeAddress.clearErrors();
            billingAddress.clearErrors();

            customer.setFirstName(name.getText().toString());
            customer.setLastName(surname.getText().toString());
            customer.setContactEmail(email.getText().toString());
            customer.setHomeAddress(homeAddress.getAddress());
            // The billing address is sent only while the checkbox is on; otherwise null is sent,
            // even if the hidden fields still hold an address.
            customer.setBillingAddress(billingAddressSwitch.isChecked() ? billingAddress.getAddress() : null);
            customer.setEmailConsent(emailConsent.isChecked());
            customer.setSmsConsent(smsConsent.isChecked());
            customer.setPhoneConsent(phoneConsent.isChecked());
            customer.setSamEmailMktConsent(emailConsentSmall.isChecked());
            customer.setSamSmsMktConsent(smsConsentSmall.isChecked());
            customer.setSamPhoneMktConsent(phoneConsentSmall.isChecked());
            customer.setProfilingConsent(profilingConsent.isChecked());
            // Data-processing consent is always sent as granted; the form has no checkbox for it.
            customer.setConsentDataProcess(true);

            // The same customer object goes to the save task, so an ignore-validation flag set by
            // an earlier failure travels with it.
            TaskUtils.getTaskManager().startTask(R.id.task_personal_save, customer);
        }
    }

    @Override
    protected List<TaskFactoryRegistration> getTaskRegistrations() {
        final List<TaskFactoryRegistration> registrations = new ArrayList<TaskFactoryRegistration>();
        // Load ignores its input and fetches the customer from the controller; loadCustomer only
        // forwards to it.
        registrations.add(new TaskFactoryRegistration(R.id.task_personal_load,
                new SimpleServiceTaskFactory<Object, Customer>() {
                    @Override
                    protected Customer performTask(Object input) {
                        return loadCustomer(input);
                    }

                    protected Customer loadCustomer(Object input) {
                        return personalController.getCustomer();
                    }
                }
        ));

        // Save returns the controller's update result for the customer built in onSaveButtonClick.
        registrations.add(new TaskFactoryRegistration(R.id.task_personal_save,
                new SimpleServiceTaskFactory<Customer, Boolean>() {
                    @Override
                    protected Boolean performTask(Customer input) {
                        return personalController.updateCustomer(input);
                    }
                }
        ));

        registrations.add(new TaskFactoryRegistration(R.id.task_personal_verify_email,
                new SimpleServiceTaskFactory<Void, Boolean>() {
                    @Override
                    protected Boolean performTask(Void input) {
                        return personalController.verifyEmail();
                    }
                }
        ));

        return registrations;
    }

    @Override
    protected PullToRefreshLayout getRefreshLayout() {
        // Looked up on the activity rather than on the fragment's own view, so the layout must sit
        // in the activity's hierarchy.
        return (PullToRefreshLayout) getActivity().findViewById(com.selnovo.tutan.R.id.personal_ptr);
    }

    @Override
    protected List<Long> getTaskIds() {
        // Only the load task is listed; save and verify start solely from the click handlers. The
        // int resource id is widened to long to match the list type.
        return Lists.newArrayList((long) R.id.task_personal_load);
    }

    @Override
    protected void onTaskSuccess(long taskId, Object input, Object result) {
        if (taskId == R.id.task_personal_load) {
            // The progress view gives way to the form only after a successful load.
            getActivity().findViewById(com.selnovo.tutan.R.id.personal_progress).setVisibility(View.GONE);
            getActivity().findViewById(com.selnovo.tutan.R.id.personal_view).setVisibility(View.VISIBLE);
            customer = (Customer) result;
            showCustomer(customer);

            // Stored after showCustomer has set the checkbox, so the preference mirrors the loaded
            // profiling consent.
            preferenceHelper.putBoolean(LoginPreference.PROFILING_CONSENT, profilingConsent.isChecked());
        } else if (taskId == R.id.task_personal_save) {
            // Undoes what onTaskFailure set: the normal button label returns and the force flag is
            // cleared. refresh then reloads, so the form shows the stored values.
            Toasts.showLongResource(R.string.customer_changed);
            ((Button) getActivity().findViewById(com.selnovo.tutan.R.id.personal_save)).setText(getString(R.string.personal_button_save));
            customer.setIgnoreValidation(false);

            preferenceHelper.putBoolean(LoginPreference.PROFILING_CONSENT, profilingConsent.isChecked());
            refresh();
        } else if (taskId == R.id.task_personal_verify_email) {
            Toasts.showLongResource(R.string.email_verified);
        }
    }

    private void showCustomer(Customer customer) {
        // The verify button is hidden once the email is verified. Setting the email text below
        // fires the watcher, which recomputes the button's enabled state against the customer just
        // loaded.
        ViewUtils.setVisibleOrGone(!customer.isEmailIsVerified(), verifyEmailButton);
        name.setText(customer.getFirstName());
        surname.setText(customer.getLastName());
        email.setText(customer.getContactEmail());
        homeAddress.setAddress(customer.getHomeAddress());
        billingAddress.setAddress(customer.getBillingAddress());
        // A state kept from the user's earlier choice wins; otherwise the box is on exactly when
        // the customer has a billing address.
        billingAddressSwitch.setChecked(billingAddressSwitchState != null ? billingAddressSwitchState : customer.getBillingAddress() != null);

        showConsents(customer);

        profilingConsent.setChecked(customer.getProfilingConsent());
    }

    private void showConsents(Customer customer) {
        boolean email = customer.getEmailConsent();
        boolean sms = customer.getSmsConsent();
        boolean phone = customer.getPhoneConsent();
        boolean emailSmall = customer.getSamEmailMktConsent();
        boolean smsSmall = customer.getSamSmsMktConsent();
        boolean phoneSmall = customer.getSamPhoneMktConsent();
        // Each master box is on when any one of its three channels is on.
        boolean generalConsentValue = email || sms || phone;
        boolean generalConsentSmallValue = emailSmall || smsSmall || phoneSmall;

        // The master is set before the channels: its listener sets all three to the master value,
        // and the individual setChecked calls then override. E.g. email true, SMS and phone false:
        // the master checks all three, then SMS and phone are cleared, and the master stays on
        // because email remains checked. In the reverse order the master's listener would
        // overwrite the channel values.
        generalConsent.setChecked(generalConsentValue);
        ViewUtils.setVisibleOrGone(generalConsentValue, emailConsent, smsConsent, phoneConsent);
        emailConsent.setChecked(email);
        smsConsent.setChecked(sms);
        phoneConsent.setChecked(phone);

        generalConsentSmall.setChecked(generalConsentSmallValue);
        ViewUtils.setVisibleOrGone(generalConsentSmallValue, emailConsentSmall, smsConsentSmall, phoneConsentSmall);
        emailConsentSmall.setChecked(emailSmall);
        smsConsentSmall.setChecked(smsSmall);
        phoneConsentSmall.setChecked(phoneSmall);

    }

    @Override
    protected void onTaskFailure(long taskId, Object input, Throwable e) {
        // Only save failures are handled; load and verify failures get no message here.
        if (taskId == R.id.task_personal_save) {
            Log.d("PersonalFragment", "Task personal ended with exception, e: " + e);
            if (e instanceof GeneralErrorException) {
                // Each error code maps to a field error, and address codes go to the matching
                // layout by prefix. The prefixes never overlap, because the billing prefix does
                // not start with the home one. The force flag and label below are set for any
                // listed error, even a code that matches no branch.
                for (GeneralErrorException.Error error : ((GeneralErrorException) e).getErrors()) {
                    if (error.getCode().equalsIgnoreCase("UPDATE_CUSTOMER_FIRST_NAME_CHECK_FAILED")) {
                        name.setError(getString(R.string.personal_name_error));
                    } else if (error.getCode().equalsIgnoreCase("UPDATE_CUSTOMER_LAST_NAME_CHECK_FAILED")) {
                        surname.setError(getString(R.string.personal_surname_error));
                    } else if ("UPDATE_CUSTOMER_FIRST_NAME_EMPTY".equalsIgnoreCase(error.getCode())) {
                        name.setError(getString(R.string.personal_name_missing));
                    } else if ("UPDATE_CUSTOMER_LAST_NAME_EMPTY".equalsIgnoreCase(error.getCode())) {
                        surname.setError(getString(R.string.personal_surname_missing));
                    } else if (error.getCode().startsWith("UPDATE_CUSTOMER_ADDRESS_")) {
                        homeAddress.showError(error);
                    } else if (error.getCode().startsWith("UPDATE_CUSTOMER_BILLING_ADDRESS_")) {
                        billingAddress.showError(error);
                    }
                    // the next save skips server-side validation
                    customer.setIgnoreValidation(true);
                    ((Button) getActivity().findViewById(com.selnovo.tutan.R.id.personal_save)).setText(getString(R.string.personal_button_save_force));
                }
            }
            // Shown for every save failure, including exceptions that carry no field errors.
            Toasts.showLongResource(R.string.customer_failed);
        }
    }
}
