/*
 * Maps a mother account to its own name, number and password preference keys and to the Mother
 * label, letting callers work with any member kind through the shared FamilyMember methods.
 */
package com.selnovo.tutan.ui.login.familyMembers;

import com.selnovo.tutan.logic.login.LoginPreference;

public class MotherMember extends FamilyMember {

    @Override
    public LoginPreference getUserNamePreference() {
        return LoginPreference.MOTHER_USER_NAME;
    }

    @Override
    public LoginPreference getUserNumberPreference() {
        return LoginPreference.MOTHER_USER_NUMBER;
    }

    @Override
    public String getTypeName() {
        return FamilyType.MOTHER.toString();
    }

    @Override
    public LoginPreference getUserPasswordPreference() {
        return LoginPreference.MOTHER_USER_PASSWORD;
    }
}
