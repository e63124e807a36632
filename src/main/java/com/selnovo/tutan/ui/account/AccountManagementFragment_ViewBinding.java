/*
 * Binds the fragment's list and add-button fields to the list_of_users and add_account views in
 * the given root, failing on a missing view or a wrong type. unbind nulls both fields and the
 * target, so a second call throws.
 */
package com.selnovo.tutan.ui.account;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class AccountManagementFragment_ViewBinding<T extends AccountManagementFragment>  implements Unbinder {
  protected T target;

  public AccountManagementFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mUsersList = Utils.findRequiredViewAsType(source, R.id.list_of_users, "field 'mUsersList'", ListView.class);
    target.addAccount = Utils.findRequiredViewAsType(source, R.id.add_account, "field 'addAccount'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUsersList = null;
    target.addAccount = null;

    this.target = null;
  }
}
