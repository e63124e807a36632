/*
 * Binds ProductListFragment's ListView field from the fragment's view, requiring that view to
 * exist as a ListView, and clears the field on unbind; a second unbind throws
 * IllegalStateException.
 */
package com.selnovo.tutan.ui.productservice;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class ProductListFragment_ViewBinding<T extends ProductListFragment> implements Unbinder {

    protected T target;

    public ProductListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mProductList = Utils.findRequiredViewAsType(source, R.id.available_products, "field 'mProductList'", ListView.class);
    }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProductList = null;

    this.target = null;
  }
}
