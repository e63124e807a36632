/*
 * Assigns the phone_number and confirm_code fields and the continue button to the SMS step
 * fragment. A missing view or a wrong type throws an exception that names the field. unbind nulls
 * all three and throws if it is called again after the bindings are cleared.
 */
package com.selnovo.tutan.ui.firstLogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class FirstLoginConfirmSMSFragment_ViewBinding<T extends FirstLoginConfirmSMSFragment> implements Unbinder {
  protected T target;

  public FirstLoginConfirmSMSFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.confirmCode = Utils.findRequiredViewAsType(source, R.id.confirm_code, "field 'confirmCode'", EditText.class);
    target.continueButton = Utils.findRequiredViewAsType(source, R.id.continue_button, "field 'continueButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phoneNumber = null;
    target.confirmCode = null;
    target.continueButton = null;

    this.target = null;
  }
}
