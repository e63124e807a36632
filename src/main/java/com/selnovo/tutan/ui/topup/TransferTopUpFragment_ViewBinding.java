/*
 * Binds the transfer fragment's progress bar, three text fields and submit button from the root
 * view, and forwards submit clicks to onSubmitClick. unbind nulls those fields, removes the
 * listener and may run only once.
 */
package com.selnovo.tutan.ui.topup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class TransferTopUpFragment_ViewBinding<T extends TransferTopUpFragment> implements Unbinder {
  protected T target;

  /**
   * Kept separately so unbind can detach the click listener after the fragment's submit field has
   * been nulled.
   */
  private View submitView;

  public TransferTopUpFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.progress = Utils.findRequiredViewAsType(source, R.id.topup_transfer_progress, "field 'progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.topup_transfer_submit, "field 'submit' and method 'onSubmitClick'");
    target.submit = Utils.castView(view, R.id.topup_transfer_submit, "field 'submit'", Button.class);
    submitView = view;
    // Debouncing drops further clicks until the main thread has handled the current one; this adds
    // to the fragment disabling the button while loading.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick();
      }
    });
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.topup_transfer_number, "field 'etNumber'", EditText.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.topup_transfer_amount, "field 'etAmount'", EditText.class);
    target.etConfirmation = Utils.findRequiredViewAsType(source, R.id.topup_transfer_confirmation_number, "field 'etConfirmation'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progress = null;
    target.submit = null;
    target.etNumber = null;
    target.etAmount = null;
    target.etConfirmation = null;

    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
