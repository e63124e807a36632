/*
 * Maps a grandfather account to its name, number and password preference keys and to the Grandpa
 * label, so login code can handle this member through the common FamilyMember methods.
 */
package com.selnovo.tutan.ui.login.familyMembers;

import com.selnovo.tutan.logic.login.LoginPreference;

public class GrandpaMember extends FamilyMember {

    @Override
    public LoginPreference getUserNamePreference() {
        return LoginPreference.GRANDFATHER_USER_NAME;
    }

    @Override
    public LoginPreference getUserNumberPreference() {
        return LoginPreference.GRANDFATHER_NUMBER;
    }

    @Override
    public String getTypeName() {
        return FamilyType.GRANDPA.toString();
    }

    @Override
    public LoginPreference getUserPasswordPreference() {
        return LoginPreference.GRANDFATHER_PASSWORD;
    }
}
