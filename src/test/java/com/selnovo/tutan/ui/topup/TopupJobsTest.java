package com.selnovo.tutan.ui.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.selnovo.tutan.ui.main.ScreenItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopupJobsTest {

    @Test
    public void manualTopUpOpensThePaymentPageAndTheReturnLinkShowsTheResult() throws Exception {
        MainScreen screen = MainScreen.open("777000111", "123456", ScreenItem.PREPAID_TOPUP);
        ManualTopUpFragment manual = screen.fragment(ManualTopUpFragment.class);
        MainScreen.waitFor(() -> manual.submit.getVisibility() == View.VISIBLE);
        assertEquals(2, manual.paymentTypes.getAdapter().getCount());

        manual.etNumber.setText("777000222");
        manual.etConfirmation.setText("777000222");
        manual.etAmount.setText("500");
        manual.submit.performClick();

        Intent page = screen.nextViewIntent();
        assertTrue(page.getDataString(), page.getDataString().contains("/pay/"));
        screen.pay(page, "Pay");
        assertEquals("Payment received, thank you.", ShadowToast.getTextOfLatestToast());
    }
}
