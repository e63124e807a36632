/*
 * Hosts the product choice screen. newIntent packs the list of available products into the
 * launching intent. onCreate then shows a ProductListFragment built from that list inside the
 * container view. The fragment is added only on a fresh start, and both the up button and back
 * finish the activity directly.
 */
package com.selnovo.tutan.ui.productservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.tutan.model.product.AvailableProduct;
import com.selnovo.tutan.ui.browser.BaseDialogActivity;

import cz.garrimex.sazkamobil.R;

import java.util.ArrayList;

public class ProductListActivity extends BaseDialogActivity {

   /**
    * This is the intent extra key; ProductListFragment keeps its own key for its arguments bundle.
    */
   private static final String KEY_PRODUCT_LIST = "KEY_PRODUCT_LIST";

   @BindView(R.id.products_container)
   FrameLayout containerLayout;

   public static final Intent newIntent(Context context, ArrayList<AvailableProduct>
         availableProducts) {
      // The bundle holds a single entry, the product list.
      Bundle args = new Bundle(1);
      args.putParcelableArrayList(KEY_PRODUCT_LIST, availableProducts);

      Intent intent = new Intent(context, ProductListActivity.class);
      intent.putExtras(args);
      return intent;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_product_list);
      ButterKnife.bind(this);
      enableHomeUp();

      // After recreation the fragment manager restores the existing fragment, and adding another
      // here would stack a duplicate.
      if (savedInstanceState == null) {
         showFragment(ProductListFragment.newInstance(getIntent()
               .<AvailableProduct>getParcelableArrayListExtra(KEY_PRODUCT_LIST)));
      }
   }

   private void showFragment(Fragment fragment) {
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(containerLayout.getId(), fragment);
      // onBackPressed finishes the activity, so this back-stack entry is never popped by back.
      ft.addToBackStack(null);
      ft.commit();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {

         case android.R.id.home:
            finish();

            return true;

         default:
            return super.onOptionsItemSelected(item);
      }
   }

   @Override
   protected String getScreenName() {
      return getString(R.string.product_choose);
   }

   @Override
   public void onBackPressed() {
      // Finishing here, instead of the default pop, keeps back from removing the fragment and
      // leaving an empty container.
      finish();
   }
}
