/*
 * Assigns the content_layout container and the progress bar to the activity's fields, throwing an
 * exception that names the field if either view is missing. It runs through ButterKnife.bind(this)
 * in initData. unbind clears both fields and refuses a second call.
 */
package com.selnovo.tutan.ui.firstLogin;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class FirstLoginActivity_ViewBinding<T extends FirstLoginActivity> implements Unbinder {
  protected T target;

  /**
   * contentLayout sits on content_layout, the container every step fragment is placed into.
   * progressBar sits on progress.
   */
  public FirstLoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLayout = null;
    target.progressBar = null;

    this.target = null;
  }
}
