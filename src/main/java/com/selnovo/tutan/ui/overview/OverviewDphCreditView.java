/*
 * Fills the credit banner on the overview screen. It gives DphCreditView the vertical and
 * horizontal layout ids and the two credit titles, and writes into the bound text views. The
 * vertical banner gets standard, initial and bonus credit, each with a formatted validity date and
 * amount. The horizontal banner gets standard credit plus one extra credit with its title. Each
 * bind method relies on the inflated layout containing the views it writes to.
 */
package com.selnovo.tutan.ui.overview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.selnovo.tutan.utils.FormatUtils;

import cz.garrimex.sazkamobil.R;

import org.joda.time.DateTime;

public class OverviewDphCreditView extends DphCreditView {

    /**
     * These fields are bound optionally, so any not found in the inflated layout stay null. The
     * vertical path uses the standard, initial and bonus fields, and the horizontal path uses the
     * standard and extra fields.
     */
    @BindView(R.id.standard_credit_expire)
    TextView standardCreditExpire;

    @BindView(R.id.standard_credit_value)
    TextView standardCreditValue;

    @BindView(R.id.initial_credit_expire)
    TextView initialCreditExpire;

    @BindView(R.id.initial_credit_value)
    TextView initialCreditValue;

    @BindView(R.id.bonus_credit_expire)
    TextView bonusCreditExpire;

    @BindView(R.id.bonus_credit_value)
    TextView bonusCreditValue;

    @BindView(R.id.extra_credit_expire)
    TextView extraCreditExpire;

    @BindView(R.id.extra_credit_value)
    TextView extraCreditValue;

    @BindView(R.id.extra_credit_title)
    TextView extraCreditTitle;

    public OverviewDphCreditView(Context context) {
        super(context);
    }

    public OverviewDphCreditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void bindVerticalBanner() {
        bindStandardCredit();
        bindInitialCredit();
        bindBonusCredit();
    }

    @Override
    void bindHorizontalBanner() {
        bindStandardCredit();
        // The horizontal banner is built only when standard credit exists with exactly one of
        // initial or bonus credit. So true here means the extra credit is the initial one, and
        // false means it is the bonus one.
        bindExtraCredit(hasStandardAndInitialBalance());
    }

    @Override
    String getInitialCreditTitle() {
        return getContext().getString(R.string.overview_initial_credit);
    }

    @Override
    String getBonusCreditTitle() {
        return getContext().getString(R.string.overview_bonus_credit);
    }

    private void bindExtraCredit(boolean isInitialCredit) {
        // credit_valid is a format string that takes the formatted expiry date as its argument.
        extraCreditExpire.setText(getContext().getString(R.string.credit_valid,
                getCreditExpire(isInitialCredit)));
        extraCreditValue.setText(getCreditBalance(isInitialCredit));
        extraCreditTitle.setText(getCreditTitle(isInitialCredit));
    }

    private void bindStandardCredit() {
        // The standard expiry is wrapped in a Joda DateTime before formatting, while the initial
        // and bonus expiries go to formatDate as returned.
        String expire = FormatUtils.formatDate(new DateTime(balance.get().getExpire()));
        standardCreditExpire.setText(getContext().getString(R.string.credit_valid, expire));
        // The standard amount shown is getNewBalance, formatted with the currency unit.
        standardCreditValue.setText(FormatUtils.formatPriceWithUnit(balance.get().getNewBalance(),
                getContext()));
    }

    private void bindInitialCredit() {
        String expire = FormatUtils.formatDate(balance.get().getInitialCreditExpire());
        initialCreditExpire.setText(getContext().getString(R.string.credit_valid, expire));
        initialCreditValue.setText(FormatUtils.formatPriceWithUnit(balance.get().getInitialCreditBalance(),
                getContext()));
    }

    private void bindBonusCredit() {
        String expire = FormatUtils.formatDate(balance.get().getBonusCreditExpire());
        bonusCreditExpire.setText(getContext().getString(R.string.credit_valid, expire));
        bonusCreditValue.setText(FormatUtils.formatPriceWithUnit(balance.get().getBonusCreditBalance(),
                getContext()));
    }

    @Override
    int getHorizontalBannerLayoutId() {
        return R.layout.dph_banner_horizontal_items;
    }

    @Override
    int getVerticalBannerLayoutId() {
        return R.layout.dph_banner_vertical_items;
    }
}
