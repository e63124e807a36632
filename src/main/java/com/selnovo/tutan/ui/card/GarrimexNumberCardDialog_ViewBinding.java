/*
 * The constructor finds the field and both buttons, throwing if any is missing, and sets click
 * listeners that forward to pairItClicked and closeClicked; the button views are kept so unbind
 * can detach those listeners.
 */
package com.selnovo.tutan.ui.card;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

/**
 * Wires the card number field and the two buttons of dialog_garrimex_card to the dialog.
 */
public class GarrimexNumberCardDialog_ViewBinding<T extends GarrimexNumberCardDialog> implements Unbinder {
  protected T target;

  private View pairItView;

  private View closeView;

  public GarrimexNumberCardDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pair_it, "method 'pairItClicked'");
    pairItView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pairItClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'closeClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cardNumber = null;

    // Clearing the listeners before dropping the references stops a later click from reaching a
    // target that is already unbound.
    pairItView.setOnClickListener(null);
    pairItView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
