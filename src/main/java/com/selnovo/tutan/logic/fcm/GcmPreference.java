/*
 * Key for the last registered push token, kept in the gcmPreference set.
 */
package com.selnovo.tutan.logic.fcm;

import com.selnovo.tutan.logic.preference.PreferenceEnum;

public enum  GcmPreference implements PreferenceEnum {

    GCM_ACTIVE_TOKEN;

    @Override
    public String getPreferencesName() {
        return "gcmPreference";
    }
}
