/*
 * Defines what each family-member kind must provide: preference keys for its own name, number and
 * password, plus a type label. The two permanent-login keys are not overridden here, so every
 * subclass shown reads the same two shared entries.
 */
package com.selnovo.tutan.ui.login.familyMembers;

import com.selnovo.tutan.logic.login.LoginPreference;

import java.io.Serializable;

public abstract class FamilyMember implements Serializable {

    public abstract LoginPreference getUserNamePreference();

    public LoginPreference getPermanentLoginPassword() {
        return LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_PASSWORD;
    }

    public LoginPreference getPermanentLoginName() {
        return LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_NAME;
    }

    public abstract LoginPreference getUserNumberPreference();

    public abstract String getTypeName();

    public abstract LoginPreference getUserPasswordPreference();
}
