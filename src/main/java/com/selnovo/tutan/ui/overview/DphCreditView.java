/*
 * Base view for the credit banner. It keeps an optional AccountBalance and, each time the balance
 * is set, removes its children and rebuilds them using a vertical layout, a horizontal layout or
 * nothing. Subclasses supply the two layout ids, the title strings and the code that fills the
 * bound views, while this class supplies the case checks and the formatted expiry and amount for
 * the initial or bonus credit. The constructors also run setup, but the balance is still absent at
 * that point, so a new view stays empty until setAccountBalance is called.
 */
package com.selnovo.tutan.ui.overview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.selnovo.tutan.model.overview.AccountBalance;
import com.selnovo.tutan.utils.FormatUtils;
import com.google.common.base.Optional;

/**
 * Shows credit banner:
 * with standard, initial and bonus credit shows the vertical layout,
 * with standard and one extra credit shows one line
 * with both credits and expire dates,
 * in other cases displays nothing
 */

public abstract class DphCreditView extends RelativeLayout {

    /**
     * This stays absent until setAccountBalance receives a non-null balance. The getters below
     * call get(), so they rely on one of the checks having passed.
     */
    protected Optional<AccountBalance> balance = Optional.absent();

    public DphCreditView(final Context context) {
        super(context);
        setupBanner();
    }

    public DphCreditView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setupBanner();
    }

    private void setupBanner() {
        // Example: standard, initial and bonus all present picks the vertical layout. Standard and
        // bonus without initial picks the horizontal one. Standard alone, or any set without
        // standard, inflates nothing.
        if (hasAllBalances()) {
            View view = inflate(getContext(), getVerticalBannerLayoutId(), this);
            ButterKnife.bind(this, view);
            bindVerticalBanner();
        } else if (hasStandardAndInitialBalance() || hasStandardAndBonusBalance()) {
            inflate(getContext(), getHorizontalBannerLayoutId(), this);
            // Binding runs after inflating so that the subclass's view fields resolve against the
            // newly attached children.
            ButterKnife.bind(this, this);
            bindHorizontalBanner();
        }
    }

    abstract void bindVerticalBanner();

    abstract void bindHorizontalBanner();

    /**
     * true selects the initial credit and false the bonus credit; the same flag drives
     * getCreditExpire and getCreditBalance.
     */
    protected String getCreditTitle(boolean isInitialCredit) {
        return isInitialCredit ? getInitialCreditTitle() : getBonusCreditTitle();
    }

    abstract String getInitialCreditTitle();

    abstract String getBonusCreditTitle();

    protected String getCreditExpire(boolean isInitialCredit) {
        return isInitialCredit
                ? FormatUtils.formatDate(balance.get().getInitialCreditExpire())
                : FormatUtils.formatDate(balance.get().getBonusCreditExpire());
    }

    protected String getCreditBalance(boolean isInitialCredit) {
        return isInitialCredit
                ? FormatUtils.formatPriceWithUnit(balance.get().getInitialCreditBalance(), getContext())
                : FormatUtils.formatPriceWithUnit(balance.get().getBonusCreditBalance(), getContext());
    }

    @LayoutRes
    abstract int getHorizontalBannerLayoutId();

    @LayoutRes
    abstract int getVerticalBannerLayoutId();

    public void setAccountBalance(AccountBalance accountBalance) {
        this.balance = Optional.fromNullable(accountBalance);
        // Old children are removed first so a new balance does not stack a second banner on the
        // previous one. A null balance leaves the view empty.
        removeAllViews();
        setupBanner();
    }

    protected boolean hasAllBalances() {
        return balance.isPresent() && balance.get().hasStandardBalance()
                && balance.get().hasInitialBalance()
                && balance.get().hasBonusBalance();
    }

    /**
     * The two horizontal checks exclude each other and the all-balances check, so at most one of
     * the three is true for a given balance.
     */
    protected boolean hasStandardAndInitialBalance() {
        return balance.isPresent() && balance.get().hasStandardBalance()
                && balance.get().hasInitialBalance()
                && !balance.get().hasBonusBalance();
    }

    protected boolean hasStandardAndBonusBalance() {
        return balance.isPresent() && balance.get().hasStandardBalance()
                && !balance.get().hasInitialBalance()
                && balance.get().hasBonusBalance();
    }
}
