/*
 * The second step. It shows the phone number the presenter is waiting to confirm and sends the
 * typed code to presenter.confirmSmsCode when continue is tapped. continueButton is the button the
 * activity toggles through getActionButton.
 */
package com.selnovo.tutan.ui.firstLogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.garrimex.sazkamobil.R;

public class FirstLoginConfirmSMSFragment extends FirstLoginBaseFragment {

    @BindView(R.id.phone_number)
    EditText phoneNumber;
    @BindView(R.id.confirm_code)
    EditText confirmCode;
    @BindView(R.id.continue_button)
    Button continueButton;

    @Override
    protected int getLayoutId() {
        return R.layout.first_login_confirm_sms_fragment;
    }

    @Override
    protected void initViews(final View view) {
        ButterKnife.bind(this, view);
        // The number comes from the presenter's pending state, which requestSmsCode in the first
        // step is meant to fill.
        phoneNumber.setText(presenter.getPendingPhone());
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The code is passed as raw text; nothing here checks that it is empty or how long
                // it is.
                presenter.confirmSmsCode(confirmCode.getText().toString());
            }
        });
    }

    @Override
    protected Button getActionButton() {
        return continueButton;
    }


}
