/*
 * Binds OverviewPostpaidFragment's annotated fields to views in its layout and wires the data buy
 * button to onBuyDataClick. Each lookup goes through ButterKnife's Utils, which throws when a
 * required view is missing or has the wrong type. unbind reverses every assignment and detaches
 * the listener.
 */
package com.selnovo.tutan.ui.overview;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;
import com.selnovo.tutan.ui.core.TutanPriceTextView;
import com.selnovo.tutan.ui.core.TutanTextView;

public final class OverviewPostpaidFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private OverviewPostpaidFragment target;

  /**
   * The buy button has no field in the fragment, so this is the only reference unbind can use to
   * detach its listener.
   */
  private View spendingDataBuyView;

  public OverviewPostpaidFragment_ViewBinding(final OverviewPostpaidFragment target, View source) {
    this.target = target;

    target.spendingTitle = Utils.findRequiredViewAsType(source, R.id.overview_spending_title, "field 'spendingTitle'", TextView.class);
    target.spending = Utils.findRequiredViewAsType(source, R.id.overview_spending_value, "field 'spending'", TutanPriceTextView.class);
    target.spendingError = Utils.findRequiredViewAsType(source, R.id.overview_spending_value_error, "field 'spendingError'", TextView.class);
    target.spendingCall = Utils.findRequiredViewAsType(source, R.id.overview_spending_call_value, "field 'spendingCall'", TutanTextView.class);
    target.spendingSms = Utils.findRequiredViewAsType(source, R.id.overview_spending_sms_value, "field 'spendingSms'", TutanTextView.class);
    target.spendingData = Utils.findRequiredView(source, R.id.overview_spending_data_graph, "field 'spendingData'");
    target.lotteryBanner = Utils.findRequiredViewAsType(source, R.id.overview_banner, "field 'lotteryBanner'", LotteryBannerLayout.class);
    target.promoBanner = Utils.findRequiredViewAsType(source, R.id.overview_promo, "field 'promoBanner'", PromoBannerLayout.class);
    target.progressSpending = Utils.findRequiredViewAsType(source, R.id.overview_spending_progress, "field 'progressSpending'", ViewSwitcher.class);
    target.progressCall = Utils.findRequiredViewAsType(source, R.id.overview_spending_call_progress, "field 'progressCall'", ViewSwitcher.class);
    target.progressSms = Utils.findRequiredViewAsType(source, R.id.overview_spending_sms_progress, "field 'progressSms'", ViewSwitcher.class);
    target.progressData = Utils.findRequiredViewAsType(source, R.id.overview_spending_data_progress, "field 'progressData'", ViewSwitcher.class);
    // The description names only the method, because the buy button is bound for its click alone.
    spendingDataBuyView = Utils.findRequiredView(source, R.id.overview_spending_data_buy, "method 'onBuyDataClick'");
    // DebouncingOnClickListener collapses rapid repeated taps into a single onBuyDataClick call.
    spendingDataBuyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBuyDataClick();
      }
    });
  }

  @Override
  public void unbind() {
    final OverviewPostpaidFragment target = this.target;
    // A second unbind throws, so onDestroyView must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.spendingTitle = null;
    target.spending = null;
    target.spendingError = null;
    target.spendingCall = null;
    target.spendingSms = null;
    target.spendingData = null;
    target.lotteryBanner = null;
    target.promoBanner = null;
    target.progressSpending = null;
    target.progressCall = null;
    target.progressSms = null;
    target.progressData = null;

    // Detaching the listener drops the button's reference back to the fragment.
    spendingDataBuyView.setOnClickListener(null);
    spendingDataBuyView = null;

    this.target = null;
  }
}
