/*
 * Assigns the email, password and password-check edit texts and the save button to the
 * new-password fragment. A missing view or a wrong type throws an exception that names the failing
 * field. unbind sets all four to null and throws if it is called again, since target is already
 * cleared.
 */
package com.selnovo.tutan.ui.firstLogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class FirstLoginInsertNewPasswordFragment_ViewBinding<T extends FirstLoginInsertNewPasswordFragment> implements Unbinder {
  protected T target;

  public FirstLoginInsertNewPasswordFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.loginEmail = Utils.findRequiredViewAsType(source, R.id.first_login_email, "field 'loginEmail'", EditText.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.first_login_password, "field 'loginPassword'", EditText.class);
    target.loginCheck = Utils.findRequiredViewAsType(source, R.id.first_login_check, "field 'loginCheck'", EditText.class);
    target.savePassword = Utils.findRequiredViewAsType(source, R.id.save_password, "field 'savePassword'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginEmail = null;
    target.loginPassword = null;
    target.loginCheck = null;
    target.savePassword = null;

    this.target = null;
  }
}
