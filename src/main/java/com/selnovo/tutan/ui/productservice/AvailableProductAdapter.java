/*
 * Lists available products in a ListView, with one row per product showing its name and its price
 * formatted with a unit. getView delegates to bindView. bindView reuses the recycled row when the
 * list passes one and otherwise inflates the product row layout, then fills the row's two text
 * views from the item at that position.
 */
package com.selnovo.tutan.ui.productservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovo.tutan.model.product.AvailableProduct;
import com.selnovo.tutan.utils.FormatUtils;

import cz.garrimex.sazkamobil.R;

import java.util.List;

public class AvailableProductAdapter extends ArrayAdapter<AvailableProduct> {

    private final LayoutInflater inflater;

    public AvailableProductAdapter(Context context, List<AvailableProduct> availableProductList) {
        // ArrayAdapter uses this layout id only for its own view creation, and getView here never
        // calls that, so every row comes from bindView.
        super(context, R.layout.product_list_item, availableProductList);

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return bindView(position, convertView, parent, R.layout.product_list_item);
    }

    private View bindView(int position, View convertView, ViewGroup parent, int layoutId) {
        // The cast assumes each recycled row came from the same layout, whose root is a
        // RelativeLayout; any other root would throw ClassCastException.
        RelativeLayout layout = (RelativeLayout) convertView;
        if (layout == null) {
            // attachToRoot is false so that the ListView, not the inflater, adds the row. The
            // parent is still passed so the row's layout parameters are resolved against it.
            layout = (RelativeLayout) inflater.inflate(layoutId, parent, false);
        }

        TextView productTitle = (TextView) layout.findViewById(com.selnovo.tutan.R.id.product_name);
        TextView productPrice = (TextView) layout.findViewById(com.selnovo.tutan.R.id.product_price);

        AvailableProduct availableProduct = getItem(position);

        productTitle.setText(availableProduct.getName());
        productPrice.setText(FormatUtils.formatPriceWithUnit(availableProduct.getPrice(), layout.getContext()));

        return layout;
    }
}
