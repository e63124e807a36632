/*
 * Wires a dialog's form fields to views in the given layout and routes clicks on the save view to
 * saveCredentials through a debouncing listener. The save view is kept so unbind can remove that
 * listener. unbind nulls every bound field and the target, and a second call throws.
 */
package com.selnovo.tutan.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class BaseAccountManagementDialog_ViewBinding<T extends BaseAccountManagementDialog>  implements Unbinder {
  protected T target;

  private View saveView;

public BaseAccountManagementDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.title, "field 'header'", TextView.class);
    target.personalName = Utils.findRequiredViewAsType(source, R.id.personal_name, "field 'personalName'", EditText.class);
    target.loginNumber = Utils.findRequiredViewAsType(source, R.id.login_number, "field 'loginNumber'", EditText.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.save, "field 'saveButton' and method 'saveCredentials'");
    // The same view is looked up once and then cast, so it serves both the saveButton field and
    // the click method.
    target.saveButton = Utils.castView(view, R.id.save, "field 'saveButton'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the target, so a subclass's saveCredentials override is the one that runs.
        target.saveCredentials();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.header = null;
    target.personalName = null;
    target.loginNumber = null;
    target.loginPassword = null;
    target.saveButton = null;

    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
}
}
