/*
 * Wires a topup fragment to its layout. The constructor finds three radio buttons and a holder
 * layout in the given root view, stores them in the fragment's fields, and sends each button's
 * clicks to its own handler on the fragment. unbind reverses all of this and may run only once per
 * binding. After unbind, the fragment's view fields are null.
 */
package com.selnovo.tutan.ui.topup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

/**
 * Keeps the clicked views in its own fields so unbind can still remove their listeners after it
 * has nulled the fragment's fields.
 */
public class TopupFragment_ViewBinding<T extends TopupFragment> implements Unbinder {
  protected T target;

  private View manualSwitchView;

  private View automaticSwitchView;

  private View transferSwitchView;

  public TopupFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the inflated layout, naming the field
    // and method from this description, so a layout change that drops the id fails at bind time.
    view = Utils.findRequiredView(source, R.id.topup_fragment_switch_manual, "field 'fragmentSwitchManual' and method 'onFragmentSwitchClick'");
    target.fragmentSwitchManual = Utils.castView(view, R.id.topup_fragment_switch_manual, "field 'fragmentSwitchManual'", RadioButton.class);
    manualSwitchView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a rapid double tap calls the handler once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFragmentSwitchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.topup_fragment_switch_automatic, "field 'fragmentSwitchAutomatic' and method 'onFragmentTopupSwitchClick'");
    target.fragmentSwitchAutomatic = Utils.castView(view, R.id.topup_fragment_switch_automatic, "field 'fragmentSwitchAutomatic'", RadioButton.class);
    automaticSwitchView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFragmentTopupSwitchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.topup_fragment_switch_transfer, "field 'fragmentSwitchTransfer' and method 'onFragmentTopupSwitchClickTransfer'");
    target.fragmentSwitchTransfer = Utils.castView(view, R.id.topup_fragment_switch_transfer, "field 'fragmentSwitchTransfer'", RadioButton.class);
    transferSwitchView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFragmentTopupSwitchClickTransfer();
      }
    });
    // The holder has no click handler, so unbind only needs to null its field.
    target.fragmentHolder = Utils.findRequiredViewAsType(source, R.id.topup_fragment_holder, "field 'fragmentHolder'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentSwitchManual = null;
    target.fragmentSwitchAutomatic = null;
    target.fragmentSwitchTransfer = null;
    target.fragmentHolder = null;

    // Clearing the listeners releases the anonymous classes that reference the fragment, so the
    // views no longer keep it reachable.
    manualSwitchView.setOnClickListener(null);
    manualSwitchView = null;
    automaticSwitchView.setOnClickListener(null);
    automaticSwitchView = null;
    transferSwitchView.setOnClickListener(null);
    transferSwitchView = null;

    this.target = null;
  }
}
