/*
 * Fills the fragment's cardView field from its layout, throwing if the view is absent or of
 * another type, and nulls the field and target on unbind.
 */
package com.selnovo.tutan.ui.card;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class GarrimexCardFragment_ViewBinding<T extends GarrimexCardFragment> implements Unbinder {
  protected T target;

  public GarrimexCardFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.card, "field 'cardView'", GarrimexCardView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cardView = null;

    this.target = null;
  }
}
