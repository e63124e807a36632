/*
 * Callbacks the first-login presenter uses to show errors and per-step success, plus a busy state
 * that pairs loading indicators with disabled input.
 */
package com.selnovo.tutan.presenter.firstLogin;

import com.selnovo.tutan.structure.StructureView;

public interface FirstLoginView extends StructureView {

    void showError(int stringId);

    void showPasswordChangeSuccess();
    void showCodeSent();
    void showCodeConfirmed();

    void showLoading();
    void disableInput();
    void hideLoading();
    void enableInput();

}
