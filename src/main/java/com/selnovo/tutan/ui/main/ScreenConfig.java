/*
 * Lets MainActivity show pages and route intent URIs without knowing the subscription type.
 */
package com.selnovo.tutan.ui.main;

import android.net.Uri;
import android.support.v4.view.ViewPager;

interface ScreenConfig {

	void showItem(final ViewPager pager, final ScreenItem item);

	void handleUri(final Uri data);

	void setPager(final ViewPager pager);
}
