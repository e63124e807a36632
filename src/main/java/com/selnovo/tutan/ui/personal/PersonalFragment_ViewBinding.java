/*
 * Connects a PersonalFragment to its inflated layout. The constructor looks up each annotated view
 * by id and stores it in the fragment's fields. It then attaches listeners that forward to the
 * fragment's verify, save and billing-checkbox handlers. unbind reverses this by clearing the
 * fields and detaching the three listeners, and it may run once only: a second call throws. The
 * three View fields exist so unbind can reach the views whose listeners it removes.
 */
package com.selnovo.tutan.ui.personal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public final class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the already-unbound marker.
   */
  private PersonalFragment target;

  private View verifyEmailButtonView;

  private View billingAddressSwitchView;

  private View saveButtonView;

  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, naming the field in the message,
    // so a layout mismatch shows up at bind time.
    target.email = Utils.findRequiredViewAsType(source, R.id.personal_email, "field 'email'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.personal_name, "field 'name'", EditText.class);
    target.surname = Utils.findRequiredViewAsType(source, R.id.personal_surname, "field 'surname'", EditText.class);
    target.generalConsent = Utils.findRequiredViewAsType(source, R.id.general_consent, "field 'generalConsent'", CheckBox.class);
    target.emailConsent = Utils.findRequiredViewAsType(source, R.id.email_consent, "field 'emailConsent'", CheckBox.class);
    target.smsConsent = Utils.findRequiredViewAsType(source, R.id.sms_consent, "field 'smsConsent'", CheckBox.class);
    target.phoneConsent = Utils.findRequiredViewAsType(source, R.id.phone_consent, "field 'phoneConsent'", CheckBox.class);
    target.generalConsentSmall = Utils.findRequiredViewAsType(source, R.id.general_consent_small, "field 'generalConsentSmall'", CheckBox.class);
    target.emailConsentSmall = Utils.findRequiredViewAsType(source, R.id.email_consent_small, "field 'emailConsentSmall'", CheckBox.class);
    target.smsConsentSmall = Utils.findRequiredViewAsType(source, R.id.sms_consent_small, "field 'smsConsentSmall'", CheckBox.class);
    target.phoneConsentSmall = Utils.findRequiredViewAsType(source, R.id.phone_consent_small, "field 'phoneConsentSmall'", CheckBox.class);
    target.profilingConsent = Utils.findRequiredViewAsType(source, R.id.profiling_consent, "field 'profilingConsent'", CheckBox.class);
    // One view serves as both field and click source, so it is kept here for unbind.
    verifyEmailButtonView = Utils.findRequiredView(source, R.id.personal_email_verify, "field 'verifyEmailButton' and method 'onVerifyEmailClick'");
    target.verifyEmailButton = verifyEmailButtonView;
    // Debounced, so a quick double tap starts only one verify task.
    verifyEmailButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyEmailClick();
      }
    });
    target.homeAddress = Utils.findRequiredViewAsType(source, R.id.personal_home_address, "field 'homeAddress'", PersonalAddressLayout.class);
    target.billingAddress = Utils.findRequiredViewAsType(source, R.id.personal_billing_address, "field 'billingAddress'", PersonalAddressLayout.class);
    target.billingAddressContainer = Utils.findRequiredView(source, R.id.personal_billing_address_container, "field 'billingAddressContainer'");
    billingAddressSwitchView = Utils.findRequiredView(source, R.id.personal_other_billing_address, "field 'billingAddressSwitch' and method 'onOtherBillingAddressCheckChanged'");
    // castView checks the type of a view already found, instead of looking it up a second time.
    target.billingAddressSwitch = Utils.castView(billingAddressSwitchView, R.id.personal_other_billing_address, "field 'billingAddressSwitch'", CheckBox.class);
    ((CompoundButton) billingAddressSwitchView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onOtherBillingAddressCheckChanged(p1);
      }
    });
    // The save button has no field in the fragment; only its click listener is wired.
    saveButtonView = Utils.findRequiredView(source, R.id.personal_save, "method 'onSaveButtonClick'");
    saveButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalFragment target = this.target;
    // A repeated unbind fails loudly instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment keeps no references to views that are no longer bound.
    target.email = null;
    target.name = null;
    target.surname = null;
    target.generalConsent = null;
    target.emailConsent = null;
    target.smsConsent = null;
    target.phoneConsent = null;
    target.generalConsentSmall = null;
    target.emailConsentSmall = null;
    target.smsConsentSmall = null;
    target.phoneConsentSmall = null;
    target.profilingConsent = null;
    target.verifyEmailButton = null;
    target.homeAddress = null;
    target.billingAddress = null;
    target.billingAddressContainer = null;
    target.billingAddressSwitch = null;

    // Listeners are removed because each one captures the fragment through target.
    verifyEmailButtonView.setOnClickListener(null);
    verifyEmailButtonView = null;
    ((CompoundButton) billingAddressSwitchView).setOnCheckedChangeListener(null);
    billingAddressSwitchView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
