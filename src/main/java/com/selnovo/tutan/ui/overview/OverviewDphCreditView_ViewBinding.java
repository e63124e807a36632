/*
 * Connects OverviewDphCreditView's nine text-view fields to the banner content. Every lookup is
 * optional, so a field whose id is missing from the source view is set to null instead of failing.
 * This lets the same binder run against whichever banner layout was inflated. unbind nulls all
 * nine fields and forgets the target, and a second call throws IllegalStateException.
 */
package com.selnovo.tutan.ui.overview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class OverviewDphCreditView_ViewBinding<T extends OverviewDphCreditView> implements
    Unbinder {
  protected T target;

  public OverviewDphCreditView_ViewBinding(T target, View source) {
    this.target = target;

    // This runs on every bind from setupBanner, so a field whose id is absent from the current
    // layout is reset to null rather than keeping the view from the previous layout.
    target.standardCreditExpire = Utils.findOptionalViewAsType(source, R.id.standard_credit_expire, "field 'standardCreditExpire'", TextView.class);
    target.standardCreditValue = Utils.findOptionalViewAsType(source, R.id.standard_credit_value, "field 'standardCreditValue'", TextView.class);
    target.initialCreditExpire = Utils.findOptionalViewAsType(source, R.id.initial_credit_expire, "field 'initialCreditExpire'", TextView.class);
    target.initialCreditValue = Utils.findOptionalViewAsType(source, R.id.initial_credit_value, "field 'initialCreditValue'", TextView.class);
    target.bonusCreditExpire = Utils.findOptionalViewAsType(source, R.id.bonus_credit_expire, "field 'bonusCreditExpire'", TextView.class);
    target.bonusCreditValue = Utils.findOptionalViewAsType(source, R.id.bonus_credit_value, "field 'bonusCreditValue'", TextView.class);
    target.extraCreditExpire = Utils.findOptionalViewAsType(source, R.id.extra_credit_expire, "field 'extraCreditExpire'", TextView.class);
    target.extraCreditValue = Utils.findOptionalViewAsType(source, R.id.extra_credit_value, "field 'extraCreditValue'", TextView.class);
    target.extraCreditTitle = Utils.findOptionalViewAsType(source, R.id.extra_credit_title, "field 'extraCreditTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.standardCreditExpire = null;
    target.standardCreditValue = null;
    target.initialCreditExpire = null;
    target.initialCreditValue = null;
    target.bonusCreditExpire = null;
    target.bonusCreditValue = null;
    target.extraCreditExpire = null;
    target.extraCreditValue = null;
    target.extraCreditTitle = null;
  }
}
