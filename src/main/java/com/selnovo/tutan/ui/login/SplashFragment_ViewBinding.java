/*
 * Binds SplashFragment's four clickable parts from its layout by id and type, throwing if any is
 * missing or mistyped. The fragment sets its own click listeners, so unbind only nulls the fields
 * and marks the binding cleared. A second unbind throws.
 */
package com.selnovo.tutan.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class SplashFragment_ViewBinding<T extends SplashFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SplashFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.partBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'partBanner'", LinearLayout.class);
    target.partGarrimex = Utils.findRequiredViewAsType(source, R.id.garrimex_mobil, "field 'partGarrimex'", RelativeLayout.class);
    target.partTicket = Utils.findRequiredViewAsType(source, R.id.ticket_check, "field 'partTicket'", FrameLayout.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this check rejects repeated calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partBanner = null;
    target.partGarrimex = null;
    target.partTicket = null;
    target.save = null;
  }
}
