/*
 * Sets ProductListActivity's container field from the layout, failing if the view is missing or is
 * not a FrameLayout, and clears the field on unbind; a second unbind throws IllegalStateException.
 */
package com.selnovo.tutan.ui.productservice;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class ProductListActivity_ViewBinding<T extends ProductListActivity> implements Unbinder {

    protected T target;

    public ProductListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.containerLayout = Utils.findRequiredViewAsType(source, R.id.products_container, "field 'containerLayout'", FrameLayout.class);
    }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.containerLayout = null;

    this.target = null;
  }
}
