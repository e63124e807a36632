/*
 * Finds the container once in the constructor, throwing if the layout lacks it or it is not a
 * FrameLayout, and drops the reference on unbind.
 */
package com.selnovo.tutan.ui.card;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

/**
 * Connects containerLayout to the garrimex_card_container view of the activity layout.
 */
public class GarrimexCardActivity_ViewBinding<T extends GarrimexCardActivity> implements Unbinder {
  protected T target;

  public GarrimexCardActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.garrimex_card_container, "field 'containerLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.containerLayout = null;

    this.target = null;
  }
}
