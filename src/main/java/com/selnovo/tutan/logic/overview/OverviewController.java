/*
 * Backs the overview screen. Its data fetches go straight to an OverviewResource, which must be
 * set through setResource before any of them is called. The remaining methods keep one-time flags
 * and login counters in the application's PreferenceHelper. The count stored under LOGIN_COUNT is
 * shared: incrementLoginCount raises it, isThirdLogin tests it, and the rebuy popup methods
 * compare it with the count saved when the popup was last recorded.
 */
package com.selnovo.tutan.logic.overview;

import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.login.LoginPreference;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.model.overview.AccountBalance;
import com.selnovo.tutan.model.overview.AccountPrices;
import com.selnovo.tutan.model.overview.BonusBanner;
import com.selnovo.tutan.model.overview.LotteryBanner;
import com.selnovo.tutan.model.overview.PostpaidOverview;
import com.selnovo.tutan.model.overview.PromoBannerList;
import com.selnovo.tutan.net.overview.OverviewResource;

public class OverviewController {
    private OverviewResource resource;

    public void setResource(OverviewResource resource) {
        this.resource = resource;
    }

    public AccountBalance getAccountBalance() {
        return resource.getAccountBalance();
    }

    public AccountPrices getAccountPrices() {
        return resource.getAccountPrices();
    }

    public LotteryBanner getLotteryBanner() {
        return resource.getLottery();
    }

    public PromoBannerList getPromoBannerList() {
        return resource.getPromoBannerList();
    }

    public BonusBanner getBonusBanner() {
        return resource.getBonusBanner();
    }

    public PostpaidOverview getPostpaidOverview() {
        return resource.getPostpaidOverview();
    }

    /**
     * Reports the flag as unset and sets it in the same call, so this returns true only the first
     * time. After that it returns false until the WIDGET_RATE_SHOWN preference is removed.
     */
    public boolean shouldShowWidgetRate() {
        if (!TutanApplication.getInstance().getPreferenceHelper().getBoolean(LoginPreference.WIDGET_RATE_SHOWN, false)) {
            TutanApplication.getInstance().getPreferenceHelper().putBoolean(LoginPreference.WIDGET_RATE_SHOWN, true);
            return true;
        }

        return false;
    }

    /**
     * True only when the stored count is exactly 3, so counts of 2 or 4 give false. A missing
     * count reads as 0.
     */
    public boolean isThirdLogin() {
        long loginCount = TutanApplication.getInstance().getPreferenceHelper().getLong(LoginPreference.LOGIN_COUNT, 0L);

        if (loginCount == 3L)
            return true;
        else
            return false;
    }

    /**
     * Same one-shot pattern as shouldShowWidgetRate, but with its own WIDGET_INFO_SHOWN flag, so
     * each prompt is shown once on its own schedule.
     */
    public boolean shouldShowWidgetInfo() {
        if (!TutanApplication.getInstance().getPreferenceHelper().getBoolean(LoginPreference.WIDGET_INFO_SHOWN, false)) {
            TutanApplication.getInstance().getPreferenceHelper().putBoolean(LoginPreference.WIDGET_INFO_SHOWN, true);
            return true;
        }

        return false;
    }

    public void incrementLoginCount() {
        // A missing count reads as 0, so the first call stores 1.
        long loginCount = TutanApplication.getInstance().getPreferenceHelper().getLong(LoginPreference.LOGIN_COUNT, 0L);

        TutanApplication.getInstance().getPreferenceHelper().putLong(LoginPreference.LOGIN_COUNT, loginCount + 1);
    }

    public void recordRebuyPopupLoginCount() {
        PreferenceHelper preferenceHelper = TutanApplication.getInstance().getPreferenceHelper();
        // Marks the current login count as the point of the last popup. If no count is stored yet,
        // -1 is saved.
        long loginCount = preferenceHelper.getLong(LoginPreference.LOGIN_COUNT, -1L);
        preferenceHelper.putLong(LoginPreference.DATA_REBUY_POPUP_DIALOG_SHOW_LAST_LOGIN_COUNT, loginCount);
    }

    /**
     * True when logins have happened since the last record. Example: recorded 4 and current 5
     * gives true. After recordRebuyPopupLoginCount stores 5, it gives false until the next
     * increment. With nothing stored, -1 < 0 gives true.
     */
    public boolean shouldShowRebuyPopup() {
        PreferenceHelper preferenceHelper = TutanApplication.getInstance().getPreferenceHelper();
        long showLoginCount = preferenceHelper.getLong(LoginPreference.DATA_REBUY_POPUP_DIALOG_SHOW_LAST_LOGIN_COUNT, -1L);
        long loginCount = preferenceHelper.getLong(LoginPreference.LOGIN_COUNT, 0L);
        return showLoginCount < loginCount;
    }
}
