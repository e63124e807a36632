/*
 * Drives a ViewPager of main-screen tabs from a list of ScreenItems. setPager builds the
 * FragmentPagerAdapter once over that list, registers this object as the page-change listener and
 * reports the first page to the analytics tracker. After that, each page selection sends its title
 * as the screen name. handlePaymentUri routes payment-return links to a chosen screen and shows
 * the outcome. screenItems must be filled before setPager, because reporting page 0 reads its
 * title.
 */
package com.selnovo.tutan.ui.main;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.ui.billing.BillingPostpaidFragment;
import com.selnovo.tutan.ui.core.FragmentDataCache;
import com.selnovo.tutan.ui.topup.AutomaticTopUpFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.common.collect.Lists;

import cz.garrimex.sazkamobil.R;

import java.util.List;

abstract class AbstractScreenConfig implements ViewPager.OnPageChangeListener, ScreenConfig {

    protected final MainActivity activity;
    protected FragmentPagerAdapter pagerAdapter;
    /**
     * Nothing in this class adds to the list; its order sets the page positions used by getItem,
     * getPageTitle and showItem.
     */
    protected final List<ScreenItem> screenItems = Lists.newArrayList();

    AbstractScreenConfig(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setPager(ViewPager pager) {
        if (pager != null) {
            // The adapter is created on the first call only and reused for later pagers, so it
            // keeps reading this same screenItems list.
            if (pagerAdapter == null) {
                pagerAdapter = createPagerAdapter();
            }
            pager.setAdapter(pagerAdapter);
            pager.addOnPageChangeListener(this);
            // ViewPager does not call onPageSelected for the initial page, so page 0 is reported
            // here by hand; an empty screenItems list makes this throw.
            onPageSelected(0);
        }
    }

    protected FragmentPagerAdapter createPagerAdapter() {
        return new FragmentPagerAdapter(activity.getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return screenItems.size();
            }

            @Override
            public Fragment getItem(int i) {
                try {
                    // A new fragment is made by reflection, so each fragment class needs an
                    // accessible no-argument constructor; a position past the list throws
                    // IndexOutOfBoundsException before reflection runs.
                    return screenItems.get(i).getFragmentClass().newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Reached only when reflection failed; the stack trace has already been printed
                // above.
                throw new IllegalArgumentException("Invalid screen position");
            }

            @Override
            public CharSequence getPageTitle(int i) {
                return screenItems.get(i).getTitle();
            }
        };
    }

    protected boolean handlePaymentUri(Uri uri, String resource, ScreenItem screenItem) {
        if (uri != null) {
            if ("sazkamobil".equals(uri.getScheme()) && resource.equals((uri.getHost()))) {
                activity.showScreen(screenItem);

                String status = uri.getPath();
                if ("/success".equals(status)) {
                    Toast.makeText(activity, R.string.topup_payment_sucess, Toast.LENGTH_LONG).show();
                    // After a successful payment, the cached data of these two fragments is
                    // dropped so it is not reused.
                    FragmentDataCache.getInstance().removeAll(AutomaticTopUpFragment.class);
                    FragmentDataCache.getInstance().removeAll(BillingPostpaidFragment.class);
                } else if ("/error".equals(status)) {
                    Toast.makeText(activity, R.string.topup_payment_failure, Toast.LENGTH_LONG).show();
                } else if ("/errorProcessing".equals(status)) {
                    new AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                            .setTitle(R.string.main_topup_failed_title)
                            .setMessage(R.string.main_topup_failed_message)
                            .setPositiveButton(R.string.main_topup_processing_failed, null)
                            .show();
                }

                // Returns true for any path once scheme and host match, including unrecognised
                // paths, which show no message.
                return true;
            }
        }
        return false;
    }

    @Override
    public void showItem(ViewPager pager, ScreenItem screenItem) {
        int index = screenItems.indexOf(screenItem);
        // An item that is not in the list gives -1, so the pager falls back to the first page.
        pager.setCurrentItem((index == -1) ? 0 : index);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int pos) {
        final Tracker tracker = TutanApplication.getInstance().getTracker();
        // A null title becomes the string "null" through String.valueOf.
        tracker.setScreenName(String.valueOf(pagerAdapter.getPageTitle(pos)));
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
