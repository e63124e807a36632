/*
 * Lists the app's navigable screens as enum constants, each pairing a string resource for its
 * title with the Fragment class that displays it. The constants fall into three groups by prefix:
 * screens common to both account kinds, postpaid screens and prepaid screens. The title text is
 * not stored; it is looked up from the resource through the application singleton each time it is
 * read.
 */
package com.selnovo.tutan.ui.main

import android.support.annotation.StringRes
import android.support.v4.app.Fragment

import com.selnovo.tutan.TutanApplication
import com.selnovo.tutan.ui.billing.BillingPostpaidFragment
import com.selnovo.tutan.ui.bonus.BonusFragment
import com.selnovo.tutan.ui.fcm.NotificationListFragment
import com.selnovo.tutan.ui.game.GameLotteryFragment
import com.selnovo.tutan.ui.measurement.MeasurementFragment
import com.selnovo.tutan.ui.overview.OverviewFragment
import com.selnovo.tutan.ui.overview.OverviewPostpaidFragment
import com.selnovo.tutan.ui.personal.PasswordFragment
import com.selnovo.tutan.ui.personal.PersonalFragment
import com.selnovo.tutan.ui.productservice.ProductPrepaidFragment
import com.selnovo.tutan.ui.productservice.ServicePrepaidFragment
import com.selnovo.tutan.ui.productservice.SettingsFragment
import com.selnovo.tutan.ui.rate.RateFragment
import com.selnovo.tutan.ui.summary.SummaryBaseFragment
import com.selnovo.tutan.ui.summary.SummaryFragment
import com.selnovo.tutan.ui.topup.TopupFragment

import cz.garrimex.sazkamobil.R

/**
 * titleRes stays private, so callers reach the text only through title, while fragmentClass is
 * public so a caller can instantiate the screen from it.
 */
enum class ScreenItem constructor(@StringRes private val titleRes: Int, val fragmentClass: Class<out Fragment>) {
    COMMON_BONUS(R.string.title_bonus, BonusFragment::class.java),
    COMMON_RATE(R.string.title_rate, RateFragment::class.java),
    COMMON_MEASUREMENT(R.string.title_measurement, MeasurementFragment::class.java),
    COMMON_PERSONAL(R.string.title_personal, PersonalFragment::class.java),
    COMMON_PASSWORD(R.string.title_password, PasswordFragment::class.java),
    COMMON_GAME(R.string.title_game, GameLotteryFragment::class.java),
    COMMON_NOTIFICATIONS(R.string.title_notification_history, NotificationListFragment::class.java),

    /**
     * POSTPAID_OVERVIEW and PREPAID_OVERVIEW share R.string.title_overview, and both SUMMARY
     * entries share R.string.title_summary, so the title alone cannot tell the two account kinds
     * apart; the fragment class can.
     */
    POSTPAID_OVERVIEW(R.string.title_overview, OverviewPostpaidFragment::class.java),
    POSTPAID_BILLING(R.string.title_billing, BillingPostpaidFragment::class.java),
    POSTPAID_SETTINGS(R.string.title_settings, SettingsFragment::class.java),
    POSTPAID_SUMMARY(R.string.title_summary, SummaryFragment::class.java),


    PREPAID_OVERVIEW(R.string.title_overview, OverviewFragment::class.java),
    PREPAID_TOPUP(R.string.title_topup, TopupFragment::class.java),
    PREPAID_PRODUCT(R.string.title_package, ProductPrepaidFragment::class.java),
    PREPAID_SUMMARY(R.string.title_summary, SummaryBaseFragment::class.java),
    PREPAID_SERVICE(R.string.title_service, ServicePrepaidFragment::class.java);

    /**
     * The getter runs getString on every access, so a title read twice may be looked up twice; it
     * needs TutanApplication.getInstance() to be available when it is read.
     */
    val title: String
        get() {
            return TutanApplication.getInstance().getString(titleRes)
        }
}
