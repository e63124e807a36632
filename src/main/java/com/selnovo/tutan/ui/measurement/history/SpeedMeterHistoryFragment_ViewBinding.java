/*
 * Fills and clears the fragment's listOfSpeeds field. The constructor looks up the list in the
 * source view and fails if it is missing or is not a ListView. unbind nulls the field and drops
 * the target, so a second unbind throws IllegalStateException.
 */
package com.selnovo.tutan.ui.measurement.history;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class SpeedMeterHistoryFragment_ViewBinding<T extends SpeedMeterHistoryFragment> implements Unbinder {
  protected T target;

  public SpeedMeterHistoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.listOfSpeeds = Utils.findRequiredViewAsType(source, R.id.list_of_measure_speeds, "field 'listOfSpeeds'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listOfSpeeds = null;
  }
}
