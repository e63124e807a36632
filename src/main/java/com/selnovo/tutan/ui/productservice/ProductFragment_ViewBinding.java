/*
 * Binds ProductFragment's four container views from its layout and forwards taps on the
 * send-configuration button to onSendConfigurationClick. Each lookup requires the view to exist
 * with the expected type. The button is not a field of the fragment; only this binding keeps a
 * reference to it. unbind clears the four fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.selnovo.tutan.ui.productservice;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public final class ProductFragment_ViewBinding implements Unbinder {

    private ProductFragment target;
    /**
     * Only this binding holds the button, since the fragment declares no field for it.
     */
    private View sendConfigurationButton;

    public ProductFragment_ViewBinding(ProductFragment target, View source) {
        this.target = target;

        View view;
        target.voiceProductListContainer = Utils.findRequiredViewAsType(source, R.id.product_items_voice_container, "field 'voiceProductListContainer'", ViewGroup.class);
        target.voiceProductList = Utils.findRequiredViewAsType(source, R.id.product_items_voice, "field 'voiceProductList'", ViewGroup.class);
        target.dataProductList = Utils.findRequiredViewAsType(source, R.id.product_items_data, "field 'dataProductList'", ViewGroup.class);
        target.sendConfigurationContainer = Utils.findRequiredViewAsType(source, R.id.send_configuration_container, "field 'sendConfigurationContainer'", ViewGroup.class);
        // The description names only a method, so the found view is used as a plain View and never
        // cast.
        view = Utils.findRequiredView(source, R.id.send_configuration_button, "method 'onSendConfigurationClick'");
        sendConfigurationButton = view;
        // ButterKnife's debouncing listener ignores a tap that comes too soon after the previous
        // one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendConfigurationClick();
            }
        });
    }

  @Override
  public void unbind() {
    ProductFragment target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.voiceProductListContainer = null;
    target.voiceProductList = null;
    target.dataProductList = null;
    target.sendConfigurationContainer = null;

    this.target = null;
  }
}
