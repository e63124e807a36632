/*
 * Fills and clears the activity's containerLayout field. The constructor looks up the container in
 * the source view and fails if it is missing or is not a FrameLayout. unbind nulls the field and
 * drops the target, so a second unbind throws IllegalStateException.
 */
package com.selnovo.tutan.ui.measurement.history;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class SpeedMeterHistoryActivity_ViewBinding<T extends SpeedMeterHistoryActivity> implements Unbinder {
  protected T target;

  public SpeedMeterHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.speedmeter_history_container, "field 'containerLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerLayout = null;
  }
}
