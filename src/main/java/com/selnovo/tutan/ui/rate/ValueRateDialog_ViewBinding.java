/*
 * Assigns the dialog's header and opinion fields by id and routes debounced clicks on the send
 * view to onSendRate. unbind clears both fields, removes the listener and throws
 * IllegalStateException if called twice.
 */
package com.selnovo.tutan.ui.rate;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class ValueRateDialog_ViewBinding<T extends ValueRateDialog> implements Unbinder {
  protected T target;

  private View sendRateView;

  public ValueRateDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.rateHeader = Utils.findRequiredViewAsType(source, R.id.rate_dialog_header, "field 'rateHeader'", TextView.class);
    target.opinion = Utils.findRequiredViewAsType(source, R.id.user_opinion, "field 'opinion'", EditText.class);
    View view;
    // Throws if send_rate is missing, naming onSendRate in the error.
    view = Utils.findRequiredView(source, R.id.send_rate, "method 'onSendRate'");
    sendRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendRate();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rateHeader = null;
    target.opinion = null;

    // Detaching the listener drops its reference to the old dialog.
    sendRateView.setOnClickListener(null);
    sendRateView = null;


    this.target = null;
  }
}
