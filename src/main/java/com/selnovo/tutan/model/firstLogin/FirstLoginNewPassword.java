/*
 * Value object for the first-login password step. All three values are set once in the
 * constructor, and no setters exist to change them later.
 */
package com.selnovo.tutan.model.firstLogin;

/**
 * The last step's input: e-mail and the already hashed new password for the pending phone.
 */
public class FirstLoginNewPassword extends FirstLoginCredentials {
    private String email;
    private String newPassword;
    private String phoneNumber;

    public FirstLoginNewPassword(String email, String newPassword, String phoneNumber) {
        this.email = email;
        this.newPassword = newPassword;
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
