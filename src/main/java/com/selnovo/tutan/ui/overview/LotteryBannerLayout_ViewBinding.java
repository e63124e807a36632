/*
 * Connects LotteryBannerLayout's three view fields to its inflated children. The constructor looks
 * up the header, prize and prize text in the source view and fails if any is missing or of the
 * wrong type. unbind nulls all three fields and forgets the target, after which a further unbind
 * throws IllegalStateException.
 */
package com.selnovo.tutan.ui.overview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;
import com.selnovo.tutan.ui.core.TutanPricesWhiteTextView;

public final class LotteryBannerLayout_ViewBinding implements Unbinder {
  private LotteryBannerLayout target;

  public LotteryBannerLayout_ViewBinding(LotteryBannerLayout target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.prize = Utils.findRequiredViewAsType(source, R.id.prize, "field 'prize'", TutanPricesWhiteTextView.class);
    target.prizeText = Utils.findRequiredViewAsType(source, R.id.prize_text, "field 'prizeText'", TextView.class);
  }

  @Override
  public void unbind() {
    LotteryBannerLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.prize = null;
    target.prizeText = null;
  }
}
