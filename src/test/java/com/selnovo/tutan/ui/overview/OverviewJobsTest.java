/*
 * Opens the overview for the prepaid and postpaid accounts and checks its prices, balances,
 * banners and usage against the server's data. Tests change that data through serverData before
 * opening the screen, or before a pull that reloads it. Colours are checked for contrast against
 * the nearest coloured background. The one-time rating, widget, rebuy and data product dialogs are
 * looked up by fragment tag, and their effects are checked in preferences, on the server and in
 * the pager position.
 */
package com.selnovo.tutan.ui.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selnovo.tutan.logic.login.LoginPreference;
import com.selnovo.tutan.model.overview.BannerAction;
import com.selnovo.tutan.ui.main.MainScreenHarness;

import org.junit.Test;
import org.robolectric.annotation.Config;

import cz.garrimex.sazkamobil.R;
import cz.garrimex.sazkamobil.activity.ReviewActivity;
import stubserver.StubServer;

/**
 * The overview screens' jobs: what the prepaid and postpaid overviews show, the pull to reload,
 * and the one-time dialogs.
 */
public class OverviewJobsTest extends MainScreenHarness {

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Text that shows: sized, opaque and at a contrast of 4.5 or more to the nearest colour behind it. */
    private static void assertReadable(TextView text, int color) {
        int background = Color.WHITE;
        // Walks up the parent chain to the first view with a plain colour background; if there is
        // none, white is assumed.
        for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() instanceof ColorDrawable) {
                background = ((ColorDrawable) v.getBackground()).getColor();
                break;
            }
        }
        // The contrast ratio of the two relative luminances: black on white gives 1.05 / 0.05 =
        // 21, well above the 4.5 required.
        float a = Color.luminance(color) + 0.05f;
        float b = Color.luminance(background) + 0.05f;
        assertTrue(text.getTextSize() > 0 && Color.alpha(color) == 255 && Math.max(a, b) / Math.min(a, b) >= 4.5f);
    }

    /** The first character's view of a tutan text view. */
    private static TextView firstDigit(View tutanTextView) {
        return (TextView) ((ViewGroup) tutanTextView).getChildAt(0);
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A downward pull on the overview, as the pull-to-refresh layout takes it. */
    private void pullDown() {
        final View layout = view(R.id.overview_ptr);
        final long now = SystemClock.uptimeMillis();
        // Starts the touch at y 10 and moves to 400, then 800, far enough to pass the refresh
        // threshold; no up event is sent.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 10, 800, 0));
    }

    private void openPrepaidOverview() {
        loginAndOpen(PREPAID, PREPAID_PASSWORD);
        // Waits for the banner parts and the SMS price, whose text stays "." until the prices
        // arrive.
        waitFor(() -> view(R.id.overview_banner_info_part).getVisibility() == View.VISIBLE
                && view(R.id.overview_banner).getVisibility() == View.VISIBLE
                && !price(view(R.id.overview_prices_sms_value)).equals("."));
    }

    @Test
    public void prepaidOverviewShowsCreditPricesAndBannersAndTheBonusBannerOpensBonus() {
        openPrepaidOverview();
        assertEquals("320.00", price(view(R.id.overview_balance_value)));
        assertEquals("Credit", text(R.id.overview_balance_title));
        assertTrue(text(R.id.overview_credit_validity).startsWith("Credit valid until "));
        assertEquals("3.50", price(view(R.id.overview_prices_call_value)));
        assertEquals("1.50", price(view(R.id.overview_prices_sms_value)));
        assertEquals("Weekly draw", text(R.id.header));
        assertEquals("Draw in 3 days Your coupons 2 coupons", text(R.id.prize_text));
        assertFalse(text(R.id.overview_banner_footer).isEmpty());
        for (int price : new int[]{R.id.overview_prices_call_value, R.id.overview_prices_sms_value}) {
            TextView digit = firstDigit(view(price).findViewById(R.id.tutan_big));
            // Takes the first digit's own colour and checks it against whatever background lies
            // behind it.
            assertReadable(digit, digit.getCurrentTextColor());
        }
        TextView prizeText = (TextView) view(R.id.prize_text);
        ForegroundColorSpan[] counts = ((Spanned) prizeText.getText()).getSpans(0, prizeText.length(), ForegroundColorSpan.class);
        // The two coloured spans are the numbers in the draw text: the days and the coupons.
        assertEquals(2, counts.length);
        for (ForegroundColorSpan count : counts) {
            assertReadable(prizeText, count.getForegroundColor());
        }
        assertReadable(prizeText, prizeText.getCurrentTextColor());
        assertReadable((TextView) view(R.id.overview_banner_footer), ((TextView) view(R.id.overview_banner_footer)).getCurrentTextColor());

        view(R.id.overview_banner_info_part).performClick();
        idle();
        // The bonus banner switches the pager to page 1.
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void pricesKeepTheLayoutsTextSizeOnADenseScreen() {
        openPrepaidOverview();
        final TextView digit = firstDigit(view(R.id.overview_prices_call_value).findViewById(R.id.tutan_big));
        // 24 sp converted with the screen's metrics; at xhdpi that is about 48 px, within half a
        // pixel.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, activity.getResources().getDisplayMetrics()),
                digit.getTextSize(), 0.5f);
    }

    /** What a tap on the promo banner starts, or null while it has no target yet. */
    private Intent tapPromo() {
        view(R.id.overview_promo).performClick();
        // Each tap's started activity is taken from the queue, so repeated taps only see new
        // starts.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void promoBannersRotateAndATapFollowsTheBannersActionOrLink() {
        // A 100 ms rotation lets both banners come round within the wait.
        serverData(PREPAID, "banners").addProperty("rotationMillis", 100);
        openPrepaidOverview();
        waitFor(() -> {
            final Intent started = tapPromo();
            // Taps until the banner showing is the one whose action is BONUS, then waits in the
            // same way for the one with a link.
            return started != null && started.getSerializableExtra("BANNER_ACTION") == BannerAction.BONUS;
        });
        waitFor(() -> {
            final Intent started = tapPromo();
            return started != null && "https://www.operator.example/".equals(started.getDataString());
        });
    }

    @Test
    public void aPromoBannerFarWiderThanHighIsShown() {
        serverData(PREPAID, "banners").getAsJsonArray("items").get(0).getAsJsonObject()
                .addProperty("imageUrl", StubServer.start() + "/banners/1200x2.png");
        openPrepaidOverview();
        waitFor(() -> ((ImageView) view(R.id.overview_promo)).getDrawable() != null);
    }

    @Test
    public void extraCreditShowsTheCreditBannerInsteadOfTheValidity() {
        // Any extra balance changes the title and shows the switcher in place of the validity
        // line.
        serverData(PREPAID, "balance").addProperty("extraBalance", 30.0);
        openPrepaidOverview();
        assertEquals("Credit incl. extra credit", text(R.id.overview_balance_title));
        assertEquals(View.VISIBLE, view(R.id.vta_switcher).getVisibility());
        assertEquals(View.GONE, view(R.id.overview_credit_validity).getVisibility());
        assertNotNull(view(R.id.initial_credit_value));
        assertNotNull(view(R.id.bonus_credit_value));

        // standard and initial credit only: one line with the initial credit beside the standard one
        serverData(PREPAID, "balance").addProperty("bonusCreditBalance", 0);
        pullDown();
        waitFor(() -> view(R.id.extra_credit_title) != null);
        assertEquals("Initial credit", text(R.id.extra_credit_title));
        // With no bonus credit, the bonus value view is not in the layout at all.
        assertNull(view(R.id.bonus_credit_value));
    }

    @Test
    public void pullingDownReloadsAndAFailedLoadShowsTheError() {
        openPrepaidOverview();
        serverData(PREPAID, "balance").addProperty("balance", 500.0);
        pullDown();
        // A successful reload replaces the shown balance with the new value.
        waitFor(() -> price(view(R.id.overview_balance_value)).equals("500.00"));

        StubServer.state().maintenance = true;
        pullDown();
        waitFor(() -> view(R.id.overview_balance_value_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.overview_balance_title).getVisibility());
        // A failed load shows the error in place of the title and resets the prices to zero.
        assertEquals("0.00", price(view(R.id.overview_prices_call_value)));
    }

    @Test
    public void postpaidOverviewShowsUsageAndItsDataButtonOpensSettings() {
        loginAndOpen(POSTPAID, POSTPAID_PASSWORD);
        waitFor(() -> view(R.id.overview_banner).getVisibility() == View.VISIBLE);
        // Postpaid usage: the spending price and the call and SMS counts, read digit by digit.
        assertEquals("0.00", price(view(R.id.overview_spending_value)));
        assertEquals("85", digits(view(R.id.overview_spending_call_value)));
        assertEquals("12", digits(view(R.id.overview_spending_sms_value)));
        for (int usage : new int[]{R.id.overview_spending_call_value, R.id.overview_spending_sms_value}) {
            TextView digit = firstDigit(view(usage));
            assertReadable(digit, digit.getCurrentTextColor());
        }
        assertTrue(text(R.id.product_progress_right_total).startsWith("/"));
        assertEquals("Weekly draw", text(R.id.header));

        view(R.id.overview_spending_data_buy).performClick();
        idle();
        // The data buy button switches the pager to page 2.
        assertEquals(2, pager().getCurrentItem());
    }

    @Test
    public void failedPostpaidOverviewShowsTheError() {
        loginAndOpen(POSTPAID, POSTPAID_PASSWORD);
        waitFor(() -> view(R.id.overview_banner).getVisibility() == View.VISIBLE);
        StubServer.state().maintenance = true;
        pullDown();
        waitFor(() -> view(R.id.overview_spending_value_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.overview_spending_title).getVisibility());
    }

    @Test
    public void firstOverviewAsksForARatingOnceAndSendsIt() {
        openPrepaidOverview();
        final DialogFragment rate = dialog("RateDialogFragment");
        assertNotNull(rate);
        // Drains the queue of started activities, so the next one read is the one the rating
        // causes.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // earlier starts are not what this test looks at
        }
        ((RatingBar) rate.getDialog().findViewById(R.id.ratingstars)).setRating(4);
        rate.getDialog().findViewById(R.id.btn_now).performClick();
        // The rating is sent on another thread, so the test waits until the server holds it.
        waitFor(() -> serverData(PREPAID, "rating").has("appRatingValue"));
        assertEquals(4, serverData(PREPAID, "rating").get("appRatingValue").getAsInt());
        assertEquals(ReviewActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // Destroying the screen and logging in again shows the rating dialog is not asked a second
        // time.
        controller.pause().stop().destroy();
        loginAndOpen(PREPAID, PREPAID_PASSWORD);
        assertNull(dialog("RateDialogFragment"));
    }

    @Test
    public void firstOverviewShowsTheWidgetHintAndTheRebuyPopup() {
        openPrepaidOverview();
        assertNotNull(dialog("PostpaidDataPopupDialogFragment"));
        // The popup stores the login count at which it was shown, here 1.
        assertEquals(1L, preferences().getLong(LoginPreference.DATA_REBUY_POPUP_DIALOG_SHOW_LAST_LOGIN_COUNT, -1L));
        final DialogFragment widget = dialog("WidgetDialogFragment");
        widget.getDialog().findViewById(R.id.close_btn).performClick();
        idle();
        assertTrue(preferences().getBoolean(LoginPreference.WIDGET_INFO_SHOWN, false));
        // Passes whether the dialog has already been removed or only hidden.
        assertFalse(widget.getDialog() != null && widget.getDialog().isShowing());
    }

    @Test
    public void thirdLoginShowsTheDataProductHintWhichOpensItsScreen() {
        // The login count starts at 1, so the first open here does not show the hint and the next
        // login does.
        preferences().putLong(LoginPreference.LOGIN_COUNT, 1L);
        openPrepaidOverview();
        assertNull(dialog("DataProductDialogFragment"));
        controller.pause().stop().destroy();

        loginAndOpen(PREPAID, PREPAID_PASSWORD);
        final DialogFragment hint = dialog("DataProductDialogFragment");
        assertNotNull(hint);
        hint.getDialog().findViewById(R.id.btn_right_here).performClick();
        idle();
        // The hint's button switches the pager to page 1.
        assertEquals(1, pager().getCurrentItem());
    }
}
