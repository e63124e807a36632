/*
 * Assigns the phone-number edit text and the send-confirmation button to the first-step fragment.
 * A missing view or a wrong type throws an exception that names the field. unbind nulls both
 * fields and throws on a second call, because target is already cleared.
 */
package com.selnovo.tutan.ui.firstLogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class FirstLoginInsertPhoneNumberFragment_ViewBinding<T extends FirstLoginInsertPhoneNumberFragment> implements Unbinder {
  protected T target;

  public FirstLoginInsertPhoneNumberFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.loginPhoneNumber = Utils.findRequiredViewAsType(source, R.id.first_login_phone_number, "field 'loginPhoneNumber'", EditText.class);
    target.confirmationButton = Utils.findRequiredViewAsType(source, R.id.login_send_confirmation, "field 'confirmationButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginPhoneNumber = null;
    target.confirmationButton = null;

    this.target = null;
  }
}
