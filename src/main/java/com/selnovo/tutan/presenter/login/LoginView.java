/*
 * Display callbacks for the login presenter. For a permanent login, it starts the login from the
 * confirm listener given to showConfirmDialog and reports cancellation from the other listener.
 */
package com.selnovo.tutan.presenter.login;

import android.content.DialogInterface;

import com.selnovo.tutan.structure.StructureView;

public interface LoginView extends StructureView {

    void showLoginError();

    void showLoginCancelled();

    void showLoginSuccess();

    void setInputEnabled(boolean enabled);

    void showConfirmDialog(DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener cancel);

    void showAppVersionError(String message, String title);
}
