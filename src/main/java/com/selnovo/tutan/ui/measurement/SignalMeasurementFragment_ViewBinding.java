/*
 * Wires a SignalMeasurementFragment's view fields to views found by id in the given root, and
 * routes clicks on the send-data view to the fragment's onSendDataClick. unbind later nulls those
 * fields and detaches the click listener. unbind works once after construction; a second call
 * finds target null and throws IllegalStateException.
 */
package com.selnovo.tutan.ui.measurement;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class SignalMeasurementFragment_ViewBinding<T extends SignalMeasurementFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View sendDataView;

  public SignalMeasurementFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, so a layout
    // mismatch fails at bind time rather than on first use.
    target.dataContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'dataContainer'", LinearLayout.class);
    target.tvSignal = Utils.findRequiredViewAsType(source, R.id.signal_dbm_asu, "field 'tvSignal'", TextView.class);
    target.tvSignalRate = Utils.findRequiredViewAsType(source, R.id.signal_rate, "field 'tvSignalRate'", TextView.class);
    target.signalbar = Utils.findRequiredViewAsType(source, R.id.signalbar, "field 'signalbar'", SignalStrengthBar.class);
    target.wifiStatus = Utils.findRequiredViewAsType(source, R.id.status_wifi, "field 'wifiStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.send_data, "method 'onSendDataClick'");
    sendDataView = view;
    // Clicks that follow one another too quickly are dropped by the debouncing listener, so a
    // double tap calls onSendDataClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSendDataClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dataContainer = null;
    target.tvSignal = null;
    target.tvSignalRate = null;
    target.signalbar = null;
    target.wifiStatus = null;

    sendDataView.setOnClickListener(null);
    sendDataView = null;

    // Clearing target is what the null check at the top of unbind tests on a repeated call.
    this.target = null;
  }
}
