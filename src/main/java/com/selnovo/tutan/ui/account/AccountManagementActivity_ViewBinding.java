/*
 * Binds the activity's containerLayout field to the accounts_container view, failing if that view
 * is missing. unbind clears the field; a second unbind throws because target is already null.
 */
package com.selnovo.tutan.ui.account;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class AccountManagementActivity_ViewBinding<T extends AccountManagementActivity>  implements Unbinder {
  protected T target;

  public AccountManagementActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.accounts_container, "field 'containerLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.containerLayout = null;

    this.target = null;
  }
}
