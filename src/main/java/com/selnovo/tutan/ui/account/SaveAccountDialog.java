/*
 * Add form for a new member's login, stored under the member the fragment picked.
 */
package com.selnovo.tutan.ui.account;

import android.content.Context;
import android.os.Bundle;

import butterknife.OnClick;

import com.selnovo.tutan.ui.login.familyMembers.FamilyMember;

import cz.garrimex.sazkamobil.R;

public class SaveAccountDialog extends BaseAccountManagementDialog {

    public SaveAccountDialog(Context context, String headerText, FamilyMember member, OnAccountChangeListener listener) {
        super(context, headerText, member, listener);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @OnClick(R.id.save)
    public void saveCredentials() {
        // Stores first, because onAccountAdded builds the new row by reading these preferences
        // back.
        storeAccount(member, personalName.getText().toString(), loginNumber.getText().toString(), loginPassword.getText().toString());
        listener.onAccountAdded(member);
        dismiss();
        // Fields are cleared after dismissal, so a dialog shown again starts empty.
        clearFields();
    }
}
