/*
 * Binds OverviewFragment's annotated fields to views in its layout and wires the bonus banner
 * click to onBannerInfoClick. The constructor resolves each view by id through ButterKnife's
 * Utils, which throws when a required view is missing or has the wrong type. The description
 * strings are used only in that error. unbind nulls every field and detaches the click listener.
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
import com.selnovo.tutan.ui.core.TutanPricesWhiteTextView;

public class OverviewFragment_ViewBinding<T extends OverviewFragment> implements Unbinder {
  /**
   * Held until unbind; null marks bindings that are already cleared.
   */
  protected T target;

  /**
   * Kept apart from the fragment field so unbind can still detach the listener after the target's
   * field is nulled.
   */
  private View bonusBannerView;

  public OverviewFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvPricesSms = Utils.findRequiredViewAsType(source, R.id.overview_prices_sms_value, "field 'tvPricesSms'", TutanPricesWhiteTextView.class);
    target.tvPricesCall = Utils.findRequiredViewAsType(source, R.id.overview_prices_call_value, "field 'tvPricesCall'", TutanPricesWhiteTextView.class);
    target.balanceTitle = Utils.findRequiredViewAsType(source, R.id.overview_balance_title, "field 'balanceTitle'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.overview_balance_value, "field 'balance'", TutanPriceTextView.class);
    target.balanceError = Utils.findRequiredViewAsType(source, R.id.overview_balance_value_error, "field 'balanceError'", TextView.class);
    // One view serves both the bonusBanner field and the click method, so it is looked up once and
    // reused.
    bonusBannerView = Utils.findRequiredView(source, R.id.overview_banner_info_part, "field 'bonusBanner' and method 'onBannerInfoClick'");
    target.bonusBanner = bonusBannerView;
    // DebouncingOnClickListener collapses rapid repeated taps into a single onBannerInfoClick
    // call.
    bonusBannerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBannerInfoClick();
      }
    });
    target.bonusBannerText = Utils.findRequiredViewAsType(source, R.id.overview_banner_footer, "field 'bonusBannerText'", TextView.class);
    target.lotteryBanner = Utils.findRequiredViewAsType(source, R.id.overview_banner, "field 'lotteryBanner'", LotteryBannerLayout.class);
    target.promoBanner = Utils.findRequiredViewAsType(source, R.id.overview_promo, "field 'promoBanner'", PromoBannerLayout.class);
    target.progressBalance = Utils.findRequiredViewAsType(source, R.id.overview_balance_progress, "field 'progressBalance'", ViewSwitcher.class);
    target.progressPricesCall = Utils.findRequiredViewAsType(source, R.id.overview_prices_call_progress, "field 'progressPricesCall'", ViewSwitcher.class);
    target.progressPricesSms = Utils.findRequiredViewAsType(source, R.id.overview_prices_sms_progress, "field 'progressPricesSms'", ViewSwitcher.class);
    target.standardCreditValidity = Utils.findRequiredViewAsType(source, R.id.overview_credit_validity, "field 'standardCreditValidity'", TextView.class);
    target.vtaCredit = Utils.findRequiredViewAsType(source, R.id.vta_switcher, "field 'vtaCredit'", ViewSwitcher.class);
    target.dphCreditView = Utils.findRequiredViewAsType(source, R.id.dph_credit_view, "field 'dphCreditView'", DphCreditView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPricesSms = null;
    target.tvPricesCall = null;
    target.balanceTitle = null;
    target.balance = null;
    target.balanceError = null;
    target.bonusBanner = null;
    target.bonusBannerText = null;
    target.lotteryBanner = null;
    target.promoBanner = null;
    target.progressBalance = null;
    target.progressPricesCall = null;
    target.progressPricesSms = null;
    target.standardCreditValidity = null;
    target.vtaCredit = null;
    target.dphCreditView = null;

    // Removing the listener drops the view's reference back to the fragment.
    bonusBannerView.setOnClickListener(null);
    bonusBannerView = null;

    this.target = null;
  }
}
