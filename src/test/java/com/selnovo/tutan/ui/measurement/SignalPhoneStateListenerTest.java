/*
 * Checks where the signal tab's rating changes as the LTE strength drops. The listener is given a
 * callback that records "dBm rating" for each strength. Strengths are fed on both sides of each
 * bound, and the recorded list must keep the weaker rating at the bound itself: -88, -106 and -118
 * already get the lower rating, while -87, -105 and -117 keep the higher one.
 */
package com.selnovo.tutan.ui.measurement;

import static org.junit.Assert.assertEquals;

import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The signal rating that the signal tab shows for a strength: the bounds belong to the weaker rating. */
@RunWith(RobolectricTestRunner.class)
public class SignalPhoneStateListenerTest {

    @Test
    public void ratingBoundsBelongToTheWeakerRating() {
        List<String> rates = new ArrayList<>();
        SignalPhoneStateListener listener = new SignalPhoneStateListener(
                (signalStrength, dBm, asu, rate) -> rates.add(dBm + " " + rate.trim()));
        for (int dbm : new int[]{-87, -88, -105, -106, -117, -118}) {
            listener.onSignalStrengthsChanged(new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(),
                    new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(),
                    new CellSignalStrengthLte(-60, dbm, -10, 10, 5, 1), new CellSignalStrengthNr()));
        }
        assertEquals(List.of("-87 Výborná", "-88 Dobrá", "-105 Dobrá", "-106 Špatná", "-117 Špatná", "-118 Velmi špatná"), rates);
    }
}
