/*
 * The first step. It reads the typed phone number and sends it to presenter.requestSmsCode when
 * the confirmation button is tapped. The activity advances to the SMS step only when the presenter
 * calls showCodeSent. confirmationButton is the button that getActionButton hands to the
 * activity's enable and disable calls.
 */
package com.selnovo.tutan.ui.firstLogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.garrimex.sazkamobil.R;

public class FirstLoginInsertPhoneNumberFragment extends FirstLoginBaseFragment {

    @BindView(R.id.first_login_phone_number)
    EditText loginPhoneNumber;

    @BindView(R.id.login_send_confirmation)
    Button confirmationButton;


    @Override
    protected int getLayoutId() {
        return R.layout.first_login_insert_phone_number_fragment;
    }

    @Override
    protected void initViews(final View view) {
        ButterKnife.bind(this, view);
        confirmationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The number is sent as typed, without trimming or format checks here.
                presenter.requestSmsCode(loginPhoneNumber.getText().toString());
            }
        });
    }

    @Override
    protected Button getActionButton() {
        return confirmationButton;
    }

}
