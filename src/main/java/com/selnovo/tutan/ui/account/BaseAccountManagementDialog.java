/*
 * Dialog form for one family member's name, login number and password, shared by the add and edit
 * dialogs. onCreate inflates and binds the form and keeps the save button enabled only while the
 * number and password are valid. Subclasses override saveCredentials to call storeAccount and then
 * notify the listener or dismiss; the base version does nothing.
 */
package com.selnovo.tutan.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.ui.login.TextWatcherAdapter;
import com.selnovo.tutan.ui.login.familyMembers.FamilyMember;
import com.selnovo.tutan.utils.HashUtils;

import cz.garrimex.sazkamobil.R;

public class BaseAccountManagementDialog extends Dialog {
    private Context context;
    private String headerText = "";
    /**
     * Shared with subclasses, which read existing values from it.
     */
    protected PreferenceHelper preferences;
    @BindView(R.id.title)
    TextView header;
    @BindView(R.id.personal_name)
    EditText personalName;
    @BindView(R.id.login_number)
    EditText loginNumber;
    @BindView(R.id.login_password)
    EditText loginPassword;
    @BindView(R.id.save)
    Button saveButton;
    protected FamilyMember member;
    protected OnAccountChangeListener listener;

    /**
     * Implemented by the account list fragment; positions are row indexes in its account list.
     */
    public interface OnAccountChangeListener {

        void onAccountAdded(FamilyMember member);

        void onAccountRemoved(FamilyMember member, int position);

        void onAccountUpdated(FamilyMember member, int position);

    }

    public BaseAccountManagementDialog(Context context, String headerText, FamilyMember member, OnAccountChangeListener listener) {
        super(context);
        this.context = context;
        this.headerText = headerText;
        this.member = member;
        this.listener = listener;
        initPreferences();
    }

    private void initPreferences() {
        // Taken from the application singleton, not from the context passed in.
        this.preferences = TutanApplication.getInstance().getPreferenceHelper();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = View.inflate(this.context, R.layout.dialog_account_management, null);
        setContentView(layout);

        ButterKnife.bind(this, layout);
        this.header.setText(this.headerText);

        // Sets the initial state, so an empty form starts with save disabled.
        updateSaveButtonState();

        // Only the number and password affect validity, so the name field has no watcher.
        loginNumber.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable editable) {
                updateSaveButtonState();
            }
        });

        loginPassword.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable editable) {
                updateSaveButtonState();
            }
        });
    }

    /**
     * Empty here; the click binding calls saveCredentials on the dialog object, so a subclass
     * override runs instead.
     */
    @OnClick(R.id.save)
    public void saveCredentials() {
    }

    protected void storeAccount(FamilyMember member, String name, String number, String password) {
        // Keys come from the member, so each member kind has its own slot; the password is stored
        // only as its hash.
        preferences.putString(member.getUserNamePreference(), name);
        preferences.putString(member.getUserNumberPreference(), number);
        preferences.putString(member.getUserPasswordPreference(), hashPassword(password));
    }

    // login number must be 9 characters long and the password 6
    private boolean isFormValid() {
        // length() counts characters, so any nine characters pass the number check.
        return (loginNumber.getText() != null && loginNumber.length() == 9 && loginPassword.getText() != null && loginPassword.length() == 6);
    }

    public void updateSaveButtonState() {
        if (isFormValid()) {
            saveButton.setEnabled(true);
        } else {
            saveButton.setEnabled(false);
        }
    }

    protected void clearFields() {
        personalName.setText("");
        loginPassword.setText("");
        loginNumber.setText("");
    }

    public String hashPassword(String password) {
        // The stored password is whatever HashUtils.md5Hex returns for the typed text.
        return HashUtils.md5Hex(password);
    }
}
