/*
 * One-constant enum implementing PreferenceEnum; every constant gives the same preferences name,
 * "topUpPreference".
 */
package com.selnovo.tutan.model.topup;

import com.selnovo.tutan.logic.preference.PreferenceEnum;

public enum TopupPreference implements PreferenceEnum
{
    LAST_AUTOMATIC;

    private static final String PREFERENCE_NAME = "topUpPreference";

    @Override
    public String getPreferencesName()
    {
        return PREFERENCE_NAME;
    }
}
