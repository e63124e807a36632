/*
 * Shows the products passed in its arguments as a list and opens a ChangeProductDialog for the
 * tapped product. newInstance stores the list in the arguments and onCreate reads it back.
 * onViewCreated binds the ListView and attaches an AvailableProductAdapter and an item click
 * listener.
 */
package com.selnovo.tutan.ui.productservice;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.tutan.model.product.AvailableProduct;

import cz.garrimex.sazkamobil.R;

import java.util.ArrayList;

public class ProductListFragment extends Fragment {

   private static final String KEY_PRODUCT_LIST = "KEY_PRODUCT_LIST";

   @BindView(R.id.available_products)
   ListView mProductList;

   private ArrayList<AvailableProduct> products;

   /**
    * The list travels in the arguments bundle, so it survives when the framework recreates the
    * fragment through its no-argument constructor.
    */
   public static final ProductListFragment newInstance(ArrayList<AvailableProduct>
         availableProducts) {
      ProductListFragment fragment = new ProductListFragment();
      Bundle args = new Bundle(1);
      args.putParcelableArrayList(KEY_PRODUCT_LIST, availableProducts);
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // getArguments is set only through newInstance; a fragment built with the bare constructor
      // would fail here with a NullPointerException.
      products = getArguments().getParcelableArrayList(KEY_PRODUCT_LIST);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_product_list, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      // Views can be bound only here, once onCreateView has returned the inflated layout.
      ButterKnife.bind(this, view);

      mProductList.setAdapter(new AvailableProductAdapter(getActivity(), products));
      // A null divider removes the separator line between rows.
      mProductList.setDivider(null);
      mProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The item at position i is the product at that position in the adapter's list.
            AvailableProduct product = (AvailableProduct) adapterView.getItemAtPosition(i);
            onProductSelected(product);
         }
      });
   }

   private void onProductSelected(AvailableProduct product) {
      // Below Lollipop the dialog uses the default theme, and otherwise AlertDialogStyle. The
      // instance is not kept because its constructor already shows it.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
         new ChangeProductDialog(getActivity(), product);
      } else {
         new ChangeProductDialog(getActivity(), product, R.style.AlertDialogStyle);
      }

   }
}
