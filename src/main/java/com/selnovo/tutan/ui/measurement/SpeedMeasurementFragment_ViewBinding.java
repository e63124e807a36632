/*
 * Fills SpeedMeasurementFragment's two result layouts and its dial with views found by id in the
 * inflated root, and sends debounced clicks on the history view to onHistoryButton. unbind clears
 * those fields and the click listener and works once; a second call throws IllegalStateException.
 */
package com.selnovo.tutan.ui.measurement;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class SpeedMeasurementFragment_ViewBinding<T extends SpeedMeasurementFragment> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can detach the listener from the same view.
   */
  private View historyView;

  public SpeedMeasurementFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is of another type, so a layout
    // mismatch surfaces at bind time.
    target.downloadLayout = Utils.findRequiredViewAsType(source, R.id.download_text, "field 'downloadLayout'", SimpleTwoLinesLayout.class);
    target.uploadLayout = Utils.findRequiredViewAsType(source, R.id.upload_text, "field 'uploadLayout'", SimpleTwoLinesLayout.class);
    target.tachometer = Utils.findRequiredViewAsType(source, R.id.custom_progressBar, "field 'tachometer'", CircleProgressBar.class);
    view = Utils.findRequiredView(source, R.id.history, "method 'onHistoryButton'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onHistoryButton();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.downloadLayout = null;
    target.uploadLayout = null;
    target.tachometer = null;

    historyView.setOnClickListener(null);
    historyView = null;

    this.target = null;
  }
}
