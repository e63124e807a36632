/*
 * Optional lookups leave a field null instead of throwing when the layout has no such view; unbind
 * nulls both fields and the target.
 */
package com.selnovo.tutan.ui.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

/**
 * Connects the barcode image and number views of view_has_garrimex_card to this view's fields.
 */
public class GarrimexCardView_ViewBinding<T extends GarrimexCardView> implements Unbinder {
  protected T target;

  public GarrimexCardView_ViewBinding(T target, View source) {
    this.target = target;

    target.barcodeImage = Utils.findOptionalViewAsType(source, R.id.barcode_image, "field 'barcodeImage'", ImageView.class);
    target.barcodeNumber = Utils.findOptionalViewAsType(source, R.id.barcode_number, "field 'barcodeNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.barcodeImage = null;
    target.barcodeNumber = null;

    this.target = null;
  }
}
