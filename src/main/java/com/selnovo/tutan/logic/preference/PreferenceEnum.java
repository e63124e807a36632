/*
 * Tags a preference key enum with the name of the shared-preferences file that holds it.
 */
package com.selnovo.tutan.logic.preference;

public interface PreferenceEnum {

    public String getPreferencesName();
}
