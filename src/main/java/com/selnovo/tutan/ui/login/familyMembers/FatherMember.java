/*
 * Maps a father account to its own name, number and password preference keys and to the Father
 * label, letting callers treat every member kind through the FamilyMember contract.
 */
package com.selnovo.tutan.ui.login.familyMembers;

import com.selnovo.tutan.logic.login.LoginPreference;

public class FatherMember extends FamilyMember {

    @Override
    public LoginPreference getUserNamePreference() {
        return LoginPreference.FATHER_USER_NAME;
    }

    @Override
    public LoginPreference getUserNumberPreference() {
        return LoginPreference.FATHER_USER_NUMBER;
    }

    @Override
    public String getTypeName() {
        return FamilyType.FATHER.toString();
    }

    @Override
    public LoginPreference getUserPasswordPreference() {
        return LoginPreference.FATHER_USER_PASSWORD;
    }
}
