/*
 * Assigns ServiceFragment's progress and list views from the source hierarchy by id, and clears
 * both on unbind. Calling unbind a second time throws IllegalStateException because target is
 * already null.
 */
package com.selnovo.tutan.ui.productservice;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public final class ServiceFragment_ViewBinding implements Unbinder {
  private ServiceFragment target;

  public ServiceFragment_ViewBinding(ServiceFragment target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent, and the quoted string names the field in that
    // error.
    target.progressView = Utils.findRequiredView(source, R.id.service_progress, "field 'progressView'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.service_list, "field 'listView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ServiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;
    target.listView = null;
  }
}
