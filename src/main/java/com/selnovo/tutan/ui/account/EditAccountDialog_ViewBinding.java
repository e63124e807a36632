/*
 * Sets a second save-click listener on the view the base binding already wired; setOnClickListener
 * replaces the base one, and both call saveCredentials. unbind clears that listener and then lets
 * the base clear the fields and the target.
 */
package com.selnovo.tutan.ui.account;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class EditAccountDialog_ViewBinding<T extends EditAccountDialog> extends BaseAccountManagementDialog_ViewBinding<T> {
  private View saveView;

public EditAccountDialog_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.save, "method 'saveCredentials'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveCredentials();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    saveView.setOnClickListener(null);
    saveView = null;

    super.unbind();
}
}
