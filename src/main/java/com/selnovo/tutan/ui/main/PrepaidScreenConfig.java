package com.selnovo.tutan.ui.main;

import android.net.Uri;

import com.google.common.collect.Lists;

/**
 * This class represents concrete configuration for main screen,
 * which means all specific items which could be different for postpaid and prepaid.
 */
final class PrepaidScreenConfig extends AbstractScreenConfig {

	PrepaidScreenConfig(final MainActivity activity) {
		super(activity);
		// Appended without clearing, unlike the postpaid config. The bonus tab is always included
		// here.
		screenItems.addAll(Lists.newArrayList(ScreenItem.PREPAID_OVERVIEW,
				ScreenItem.COMMON_BONUS,
				ScreenItem.PREPAID_TOPUP,
				ScreenItem.PREPAID_PRODUCT,
				ScreenItem.PREPAID_SUMMARY,
				ScreenItem.COMMON_RATE,
				ScreenItem.COMMON_MEASUREMENT,
				ScreenItem.PREPAID_SERVICE,
				ScreenItem.COMMON_PERSONAL,
				ScreenItem.COMMON_PASSWORD,
				ScreenItem.COMMON_GAME,
				ScreenItem.COMMON_NOTIFICATIONS));
	}

	@Override
	public void handleUri(final Uri uri) {
		// Same handling as postpaid, keyed by "topup" and the top-up item.
		handlePaymentUri(uri, "topup", ScreenItem.PREPAID_TOPUP);
	}
}
