/*
 * Drives the operator rating screen of a prepaid login from start to finish. The value is stepped
 * with the arrow buttons and sent with an opinion from the value dialog. The tests then check both
 * what the stub server stored and what the screen shows after a reload. Every test starts with
 * openRating, which sets the fragment and view fields that text and valueDialog read, so those
 * helpers must not be called before it.
 */
package com.selnovo.tutan.ui.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovo.tutan.ui.main.ScreenItem;
import com.selnovo.tutan.ui.personal.SelfCareHarness;
import com.selnovo.tutan.utils.TaskUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cz.garrimex.sazkamobil.R;

/**
 * Rating the operator (a value 1-10 with a text); rating the app with stars is in
 * OverviewJobsTest, where the first overview asks for it.
 */
public class RateJobsTest extends SelfCareHarness {

    private RateFragment fragment;
    private View view;

    /**
     * Opens the rate screen signed in as PREPAID. It then runs the looper until the
     * task_rating_garrimex_answer task has stopped, so assertions on the screen never race that
     * task.
     */
    private void openRating() {
        fragment = open(PREPAID, PREPAID_PASSWORD, ScreenItem.COMMON_RATE);
        view = fragment.getView();
        waitFor(() -> !TaskUtils.getTaskManager().isTaskRunning(R.id.task_rating_garrimex_answer));
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Runs pending work first because the dialog is shown through a fragment transaction on click.
     * findFragmentByTag does not see a fragment whose commit is still pending, so the lookup would
     * return null and getDialog would throw.
     */
    private Dialog valueDialog() {
        idle();
        return ((DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("ValueRateDialog")).getDialog();
    }

    @Test
    public void theOperatorIsRatedWithAValueAndATextAndTheRatingIsReadBack() {
        openRating();
        // No own rating is shown until one has been sent.
        assertEquals(View.GONE, view.findViewById(R.id.your_rating_container).getVisibility());
        assertEquals("Perfect", text(R.id.rate_text));
        // The screen starts at the top value, and the right arrow does not move past it.
        click(view.findViewById(R.id.right_arrow));
        assertEquals("Perfect", text(R.id.rate_text));
        click(view.findViewById(R.id.rate));
        Dialog dialog = valueDialog();
        assertEquals("Thank you! What do you like most?", ((TextView) dialog.findViewById(R.id.rate_dialog_header)).getText().toString());
        ((EditText) dialog.findViewById(R.id.user_opinion)).setText("Fast data");
        // Sending is asynchronous, so the toast text is what shows that the server has answered.
        click(dialog.findViewById(R.id.send_rate));
        waitFor(() -> "Thank you for your rating.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // 'Perfect' is stored as the value 10.
        assertEquals(10, serverData(PREPAID, "rating").get("ratingValue").getAsInt());

        // refresh reloads the rating from the server, and the container turns visible once the
        // reload has brought the stored rating back.
        fragment.refresh();
        waitFor(() -> view.findViewById(R.id.your_rating_container).getVisibility() == View.VISIBLE);
        assertEquals("10", text(R.id.your_rating));
        assertEquals("Fast data", text(R.id.your_opinion));
        // The operator's answer text repeats the stored value.
        assertEquals("Thank you for your rating 10.", text(R.id.sazkamobil_answer));
    }

    @Test
    public void aLowRatingNeedsAnOpinionAndItsPageSaysSo() {
        openRating();
        // Three steps down from the starting 'Perfect' reach 'Could be better', which the server
        // later records as 6.
        for (int i = 0; i < 3; i++) {
            click(view.findViewById(R.id.left_arrow));
        }
        assertEquals("Could be better", text(R.id.rate_text));
        click(view.findViewById(R.id.rate));
        Dialog dialog = valueDialog();
        // A low value switches the dialog to a header asking what to improve.
        assertEquals("Sorry to hear that. What should we improve?", ((TextView) dialog.findViewById(R.id.rate_dialog_header)).getText().toString());
        // Sending with the opinion field empty is refused on the device: the field gets an error
        // and no rating is sent.
        click(dialog.findViewById(R.id.send_rate));
        assertEquals("Please tell us why.", String.valueOf(((EditText) dialog.findViewById(R.id.user_opinion)).getError()));
        // Idle lets any request that had been posted run, so the check below would see a stored
        // value if one had been sent.
        idle();
        assertFalse(serverData(PREPAID, "rating").has("ratingValue"));

        ((EditText) dialog.findViewById(R.id.user_opinion)).setText("Slow data");
        // With an opinion filled in, the same dialog sends, and the wait covers the network round
        // trip.
        click(dialog.findViewById(R.id.send_rate));
        waitFor(() -> serverData(PREPAID, "rating").has("ratingValue"));
        assertEquals(6, serverData(PREPAID, "rating").get("ratingValue").getAsInt());
        assertEquals("Slow data", serverData(PREPAID, "rating").get("ratingText").getAsString());
    }
}
