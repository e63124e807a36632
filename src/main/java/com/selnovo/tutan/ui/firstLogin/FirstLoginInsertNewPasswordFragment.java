/*
 * The third step. It collects an email, a password and a repeated password and passes all three
 * strings to presenter.submitNewPassword when save is tapped. Nothing here checks that the two
 * passwords match or that any field is filled. savePassword is the button the activity toggles.
 */
package com.selnovo.tutan.ui.firstLogin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.garrimex.sazkamobil.R;

public class FirstLoginInsertNewPasswordFragment extends FirstLoginBaseFragment {

    @BindView(R.id.first_login_email)
    EditText loginEmail;

    @BindView(R.id.first_login_password)
    EditText loginPassword;

    @BindView(R.id.first_login_check)
    EditText loginCheck;

    @BindView(R.id.save_password)
    Button savePassword;

    @Override
    protected int getLayoutId() {
        return R.layout.first_login_new_password_fragment;
    }

    @Override
    protected void initViews(final View view) {
        ButterKnife.bind(this, view);

        savePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Passed in the order email, password, check; submitNewPassword must take its
                // arguments in that order.
                presenter.submitNewPassword(loginEmail.getText().toString(), loginPassword.getText().toString(), loginCheck.getText().toString());
            }
        });
    }

    @Override
    protected Button getActionButton() {
        return savePassword;
    }
}
