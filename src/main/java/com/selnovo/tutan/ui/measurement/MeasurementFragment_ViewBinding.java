/*
 * Binds the fragment's two radio-button fields to views found in the inflated layout and wires
 * their clicks to the fragment's switch methods. unbind reverses this by clearing the fields and
 * listeners, and calling it a second time throws.
 */
package com.selnovo.tutan.ui.measurement;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class MeasurementFragment_ViewBinding<T extends MeasurementFragment> implements Unbinder {
    protected T target;

    private View signalSwitchView;
    private View speedSwitchView;

    public MeasurementFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent. The description string names the field and
        // method for that error message.
        View view = Utils.findRequiredView(source, R.id.measurement_fragment_switch_signal, "field 'fragmentSwitchSignal' and method 'onSignalFragmentSwitchClick'");
        // castView checks that the view is a RadioButton before assigning it.
        target.fragmentSwitchSignal = Utils.castView(view, R.id.measurement_fragment_switch_signal, "field 'fragmentSwitchSignal'", RadioButton.class);
        signalSwitchView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks before calling the fragment
        // method.
        signalSwitchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignalFragmentSwitchClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.measurement_fragment_switch_speed, "field 'fragmentSwitchSpeed' and method 'onSpeedFragmentSwitchClick'");
        target.fragmentSwitchSpeed = Utils.castView(view, R.id.measurement_fragment_switch_speed, "field 'fragmentSwitchSpeed'", RadioButton.class);
        speedSwitchView = view;
        speedSwitchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSpeedFragmentSwitchClick();
            }
        });
    }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentSwitchSignal = null;
    target.fragmentSwitchSpeed = null;

    // Removing the listeners drops their references to the fragment.
    signalSwitchView.setOnClickListener(null);
    signalSwitchView = null;
    speedSwitchView.setOnClickListener(null);
    speedSwitchView = null;

    this.target = null;
  }
}
