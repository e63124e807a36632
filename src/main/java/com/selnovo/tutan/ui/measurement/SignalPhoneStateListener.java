/*
 * Turns each signal-strength callback from Android telephony into dBm, an ASU level and a quality
 * label. It passes these, with the raw SignalStrength, to the listener given at construction. Both
 * numbers are read through reflection, and a failed read reports 0.
 */
package com.selnovo.tutan.ui.measurement;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import java.lang.reflect.Method;

public class SignalPhoneStateListener extends PhoneStateListener {

  private OnSignalStrengthsChangedListener listener;

  public SignalPhoneStateListener(OnSignalStrengthsChangedListener listener) {
    this.listener = listener;
  }

  public static interface OnSignalStrengthsChangedListener {
    void onSignalStrengthsUpdated(SignalStrength signalStrength, int signalDbm, int asuLevel, String strength);
  }

  @Override
  public void onSignalStrengthsChanged(SignalStrength signalStrength) {
    super.onSignalStrengthsChanged(signalStrength);

    // A failed read gives 0 dBm, which falls in the top band of describeSignal because 0 > -88.
    int dbm = invokeSignalMethod(signalStrength, "getDbm");
    int asu = invokeSignalMethod(signalStrength, "getAsuLevel");
    String strength = describeSignal(dbm);
    // There is no null check here, so the constructor must be given a listener.
    listener.onSignalStrengthsUpdated(signalStrength, dbm, asu, strength);
  }

  // Calls a SignalStrength getter by reflection; any failure yields 0.
  private int invokeSignalMethod(SignalStrength signalStrength, String method) {
    try {
      // Public methods are found whether SignalStrength declares or inherits them; a non-Integer
      // result fails the cast and also yields 0.
      Method m = SignalStrength.class.getMethod(method);
      return (Integer) m.invoke(signalStrength);
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * Each bound is exclusive: -87 dBm gets the first label, -88 the second, and -118 or lower the
   * last.
   */
  private String describeSignal(int dbm) {
    if (dbm > -88) {
      return "Výborná";
    }

    if (dbm > -106) {
      return "Dobrá ";
    }

    if (dbm > -118) {
      return "Špatná ";
    }

    return "Velmi špatná";
  }

}
