/*
 * Tests the lottery-game preferences screen of a prepaid account, opened through SelfCareHarness.
 * The fragment loads the choices from the server; the save button sends the checkboxes and the
 * frequency radio group back, and refresh reloads the server's copy over any unsaved edits. Each
 * test calls openGame first, which sets fragment and view for the helpers.
 */
package com.selnovo.tutan.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.selnovo.tutan.ui.main.ScreenItem;
import com.selnovo.tutan.ui.personal.SelfCareHarness;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cz.garrimex.sazkamobil.R;

/**
 * The lottery game preferences.
 */
public class GameJobsTest extends SelfCareHarness {

    private GameLotteryFragment fragment;
    private View view;

    private CompoundButton box(int id) {
        // Looks only inside the fragment's view, so it works only after openGame.
        return (CompoundButton) view.findViewById(id);
    }

    private void openGame() {
        fragment = open(PREPAID, PREPAID_PASSWORD, ScreenItem.COMMON_GAME);
        view = fragment.getView();
        // The stored frequency is weekly, so the weekly radio becoming checked shows that the
        // server data has reached the screen.
        waitFor(() -> box(R.id.one_time_per_week).isChecked());
    }

    @Test
    public void lotteryPreferencesAreLoadedChangedSavedAndReadBack() {
        openGame();
        assertTrue(box(R.id.chance).isChecked());
        assertTrue(box(R.id.sportka).isChecked());
        assertFalse(box(R.id.eurojackpot).isChecked());

        // One box is turned on and another off, so the save must carry both kinds of change.
        box(R.id.eurojackpot).setChecked(true);
        box(R.id.sportka).setChecked(false);
        ((RadioGroup) view.findViewById(R.id.how_often)).check(R.id.every_day);
        click(view.findViewById(R.id.save));
        waitFor(() -> "Your game preferences were saved.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        JsonObject lottery = serverData(PREPAID, "lottery");
        assertTrue(lottery.get("eurojackpot").getAsBoolean());
        assertFalse(lottery.get("sportka").getAsBoolean());
        // The every_day radio is sent as "DAILY".
        assertEquals("DAILY", lottery.get("frequency").getAsString());

        // These edits are not saved; refresh must discard them and restore the daily radio and the
        // box state stored by the save.
        box(R.id.eurojackpot).setChecked(false);
        ((RadioGroup) view.findViewById(R.id.how_often)).check(R.id.one_time_per_year);
        fragment.refresh();
        waitFor(() -> box(R.id.every_day).isChecked());
        assertTrue(box(R.id.eurojackpot).isChecked());
    }

    @Test
    public void aSaveTheServerRefusesShowsItsMessage() {
        openGame();
        ((RadioGroup) view.findViewById(R.id.how_often)).clearCheck();
        click(view.findViewById(R.id.save));
        waitFor(() -> "business error".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("WEEKLY", serverData(PREPAID, "lottery").get("frequency").getAsString());
    }
}
