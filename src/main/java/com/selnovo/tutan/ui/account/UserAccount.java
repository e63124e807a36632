/*
 * One row of the account list: the login number and personal name as read from preferences, plus
 * the member whose keys they came from. The fragment resets all three in place when an account is
 * edited, so the row object itself is kept across edits.
 */
package com.selnovo.tutan.ui.account;

import com.selnovo.tutan.ui.login.familyMembers.FamilyMember;

public class UserAccount {
    private String loginNumber;
    private String personalName;
    private FamilyMember member;

    public UserAccount(String loginNumber, String personalName, FamilyMember member) {
        this.loginNumber = loginNumber;
        this.personalName = personalName;
        this.member = member;
    }

    public String getLoginNumber() {
        return this.loginNumber;
    }

    public void setLoginNumber(String loginNumber) {
        this.loginNumber = loginNumber;
    }

    public String getPersonalName() {
        return this.personalName;
    }

    public void setPersonalName(String personalName) {
        this.personalName = personalName;
    }

    public FamilyMember getMember() {
        return this.member;
    }

    public void setMember(FamilyMember member) {
        this.member = member;
    }
}
