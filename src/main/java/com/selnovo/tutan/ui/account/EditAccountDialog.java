/*
 * Edit form for an existing member's login. It prefills the name and number from preferences,
 * leaves the password empty, and on save overwrites all three and dismisses. It does not call the
 * listener itself; the adapter's dismiss listener reports the update.
 */
package com.selnovo.tutan.ui.account;

import android.content.Context;
import android.os.Bundle;

import butterknife.OnClick;

import com.selnovo.tutan.ui.login.familyMembers.FamilyMember;

import cz.garrimex.sazkamobil.R;

public class EditAccountDialog extends BaseAccountManagementDialog {

    public EditAccountDialog(Context context, String headerText, FamilyMember member, OnAccountChangeListener listener) {
        super(context, headerText, member, listener);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after the base onCreate has bound the fields; setting the text fires the watchers,
        // which update the save button.
        fillFields();
    }

    private void fillFields() {
        this.personalName.setText(getPersonalName(member));
        this.loginNumber.setText(getLoginNumber(member));
    }

    private String getPersonalName(FamilyMember member) {
        return super.preferences.getString(member.getUserNamePreference(), "");
    }

    private String getLoginNumber(FamilyMember member) {
        return super.preferences.getString(member.getUserNumberPreference(), "");
    }

    @Override
    @OnClick(R.id.save)
    public void saveCredentials() {
        storeAccount(member, personalName.getText().toString(), loginNumber.getText().toString(), loginPassword.getText().toString());
        dismiss();
    }
}
