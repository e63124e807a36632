/*
 * Binds VersionUnsupportedDialogFragment's two text views from the inflated source view and routes
 * clicks on the update_app view to updateApp through a debouncing listener. unbind clears the
 * fields and the listener and can run only once.
 */
package com.selnovo.tutan.ui.core;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class VersionUnsupportedDialogFragment_ViewBinding<T extends VersionUnsupportedDialogFragment> implements Unbinder {
  protected T target;

  private View viewUpdateApp;

  public VersionUnsupportedDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.warrningTitle = Utils.findRequiredViewAsType(source, R.id.warning_title, "field 'warrningTitle'", TextView.class);
    target.warrningInfo = Utils.findRequiredViewAsType(source, R.id.warning_info, "field 'warrningInfo'", TextView.class);
    // This view only carries the click listener, so no target field is set; it is kept so unbind
    // can remove the listener.
    view = Utils.findRequiredView(source, R.id.update_app, "method 'updateApp'");
    viewUpdateApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateApp();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, as target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.warrningTitle = null;
    target.warrningInfo = null;

    viewUpdateApp.setOnClickListener(null);
    viewUpdateApp = null;

    this.target = null;
  }
}
