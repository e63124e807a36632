/*
 * Sets the save-click listener for the add dialog, replacing the one the base binding put on the
 * same view; both call saveCredentials. unbind removes the listener before the base clears the
 * fields and the target, and throws if already unbound.
 */
package com.selnovo.tutan.ui.account;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class SaveAccountDialog_ViewBinding<T extends SaveAccountDialog> extends BaseAccountManagementDialog_ViewBinding<T> {
  private View saveView;

  public SaveAccountDialog_ViewBinding(final T target, View source) {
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
