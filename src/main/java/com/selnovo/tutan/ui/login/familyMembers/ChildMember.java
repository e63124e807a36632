/*
 * Supplies the login-preference keys and display label for a child account, so code holding a
 * FamilyMember can read and store the child's name, number and password without branching on its
 * type.
 */
package com.selnovo.tutan.ui.login.familyMembers;

import com.selnovo.tutan.logic.login.LoginPreference;

public class ChildMember extends FamilyMember {

    @Override
    public LoginPreference getUserNamePreference() {
        return LoginPreference.CHILD_USER_NAME;
    }

    @Override
    public LoginPreference getUserNumberPreference() {
        return LoginPreference.CHILD_USER_NUMBER;
    }

    @Override
    public String getTypeName() {
        return FamilyType.CHILD.toString();
    }

    @Override
    public LoginPreference getUserPasswordPreference() {
        return LoginPreference.CHILD_USER_PASSWORD;
    }
}
