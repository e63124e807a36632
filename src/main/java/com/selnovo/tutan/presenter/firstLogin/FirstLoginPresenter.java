/*
 * Drives a three-step first login: request an SMS code for a phone number, confirm the code, then
 * set an e-mail and password. Each step checks its input locally, shows progress on every attached
 * view and calls FirstLoginController with a callback. The callback hides progress and shows
 * either an error string or the step's success state. The phone accepted in the first step is kept
 * in pendingPhone and reused by the later steps. Those steps report an order error if no phone has
 * been accepted yet.
 */
package com.selnovo.tutan.presenter.firstLogin;

import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.firstLogin.FirstLoginCallBack;
import com.selnovo.tutan.logic.firstLogin.FirstLoginController;
import com.selnovo.tutan.model.firstLogin.FirstLoginCodeConfirmation;
import com.selnovo.tutan.model.firstLogin.FirstLoginCodeRequest;
import com.selnovo.tutan.model.firstLogin.FirstLoginNewPassword;
import com.selnovo.tutan.structure.OnViewExecutable;
import com.selnovo.tutan.structure.StructurePresenter;
import com.google.common.base.Optional;

import cz.garrimex.sazkamobil.R;

public class FirstLoginPresenter extends StructurePresenter<FirstLoginView> {

    /**
     * Assigned only in requestSmsCode, after the phone passes validation and before the server
     * replies; it is not reset on error.
     */
    private Optional<String> pendingPhone = Optional.absent();
    private FirstLoginController controller;

    public FirstLoginPresenter() {
        controller = TutanApplication.getInstance().getFirstLoginController();
    }

    /**
     * Returns an empty string while no phone has been accepted.
     */
    public String getPendingPhone() {
        return pendingPhone.isPresent() ? pendingPhone.get() : "";
    }

    public void requestSmsCode(final String phone) {
        // Empty input gets its own message; any other length goes on to isValidPhone, so "12345"
        // shows invalid_phone.
        if (phone.length() == 0) {
            showError(R.string.first_login__insert_phone__no_phone);
            return;
        }
        if (!isValidPhone(phone)) {
            showError(R.string.first_login__insert_phone__invalid_phone);
            return;
        }
        pendingPhone = Optional.of(phone);
        showProgress();
        controller.requestSmsCode(new FirstLoginCodeRequest(phone), new FirstLoginCallBack() {
            @Override
            public void onSuccess() {
                hideProgress();
                forEachView(new OnViewExecutable<FirstLoginView>() {
                    @Override
                    public void execute(FirstLoginView view) {
                        // The code-sent confirmation is routed through the view's error display,
                        // then the view switches to its code-sent state.
                        showError(R.string.first_login__insert_phone__code_send);
                        view.showCodeSent();
                    }
                });
            }

            @Override
            public void onError(int stringID) {
                hideProgress();
                showError(stringID);
            }
        });
    }

    public void confirmSmsCode(final String smsCode) {
        if (!isValidCode(smsCode)) {
            showError(R.string.first_login__confirm_sms__error_message);
            return;
        }
        // Stops confirmation when requestSmsCode has not yet accepted a phone.
        if (!pendingPhone.isPresent()) {
            showError(R.string.first_login__invalid_order);
            return;
        }
        showProgress();
        FirstLoginCodeConfirmation confirmation = new FirstLoginCodeConfirmation(smsCode, pendingPhone.get());
        controller.confirmSmsCode(confirmation, new FirstLoginCallBack() {
            @Override
            public void onSuccess() {
                hideProgress();
                forEachView(new OnViewExecutable<FirstLoginView>() {
                    @Override
                    public void execute(FirstLoginView view) {
                        view.showCodeConfirmed();
                    }
                });
            }

            @Override
            public void onError(int stringID) {
                // Shows the error and then re-enables input through hideProgress.
                showError(stringID);
                hideProgress();
            }
        });
    }

    public void submitNewPassword(String email, String password, String passwordAgain) {
        if (!isValidEmail(email)) {
            showError(R.string.first_login__new_password__invalid_email);
            return;
        }

        // Uses String.equals, so the comparison is exact and case-sensitive.
        if (!passwordsMatch(password, passwordAgain)) {
            showError(R.string.first_login__new_password__invalid_password);
            return;
        }

        if (!pendingPhone.isPresent()) {
            showError(R.string.first_login__invalid_order);
            return;
        }

        // The controller hashes the password before it goes into the request;
        // FirstLoginNewPassword holds the hash, not the plain text.
        final String hashedPassword = controller.hash(password);
        showProgress();
        FirstLoginNewPassword newPassword = new FirstLoginNewPassword(email, hashedPassword, pendingPhone.get());
        controller.setNewPassword(newPassword, new FirstLoginCallBack() {
            @Override
            public void onSuccess() {
                hideProgress();
                forEachView(new OnViewExecutable<FirstLoginView>() {
                    @Override
                    public void execute(FirstLoginView view) {
                        view.showPasswordChangeSuccess();
                    }
                });
            }

            @Override
            public void onError(int stringID) {
                hideProgress();
                showError(stringID);
            }
        });
    }

    /**
     * Input is disabled together with the loading indicator, so a step cannot be submitted again
     * while its request is pending; hideProgress undoes both.
     */
    private void showProgress() {
        forEachView(new OnViewExecutable<FirstLoginView>() {
            @Override
            public void execute(FirstLoginView view) {
                view.showLoading();
                view.disableInput();
            }
        });
    }

    private void hideProgress() {
        forEachView(new OnViewExecutable<FirstLoginView>() {
            @Override
            public void execute(FirstLoginView view) {
                view.hideLoading();
                view.enableInput();
            }
        });
    }

    private void showError(final int stringID) {
        forEachView(new OnViewExecutable<FirstLoginView>() {
            @Override
            public void execute(FirstLoginView view) {
                view.showError(stringID);
            }
        });
    }

    private boolean isValidPhone(String number) {
        // Only the length is checked: any 9-character string passes, e.g. "123456789" passes and
        // "+420123456789" fails.
        return number.length() == 9;
    }

    private boolean isValidCode(String code) {
        return true;
    }

    private boolean isValidEmail(String email) {
        return true;
    }

    /**
     * A null second password gives false; a null first password throws NullPointerException.
     */
    private boolean passwordsMatch(String firstPassword, String secondPassword) {
        return firstPassword.equals(secondPassword);
    }
}
