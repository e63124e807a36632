package com.selnovo.tutan.ui.main;

import android.net.Uri;

import com.selnovo.tutan.TutanApplication;

/**
 * This class represents concrete configuration for main screen,
 * which means all specific items which could be different for postpaid and prepaid.
 */
public final class PostpaidScreenConfig extends AbstractScreenConfig {

	PostpaidScreenConfig(final MainActivity activity) {
		super(activity);
		// Cleared first, so the tab order is exactly the list below. When bonus is disabled, every
		// later tab moves one position earlier.
		screenItems.clear();
		screenItems.add(ScreenItem.POSTPAID_OVERVIEW);
		if (TutanApplication.getInstance().getLoginController().isVoucherReward()) {
			screenItems.add(ScreenItem.COMMON_BONUS);
		}
		screenItems.add(ScreenItem.POSTPAID_BILLING);
		screenItems.add(ScreenItem.POSTPAID_SETTINGS);
		screenItems.add(ScreenItem.POSTPAID_SUMMARY);
		screenItems.add(ScreenItem.COMMON_RATE);
		screenItems.add(ScreenItem.COMMON_MEASUREMENT);
		screenItems.add(ScreenItem.COMMON_PERSONAL);
		screenItems.add(ScreenItem.COMMON_PASSWORD);
		screenItems.add(ScreenItem.COMMON_GAME);
		screenItems.add(ScreenItem.COMMON_NOTIFICATIONS);
	}

	@Override
	public void handleUri(final Uri uri) {
		// Passes "invoice" with the billing item; the prepaid config uses "topup" with the top-up
		// item.
		handlePaymentUri(uri, "invoice", ScreenItem.POSTPAID_BILLING);
	}
}
