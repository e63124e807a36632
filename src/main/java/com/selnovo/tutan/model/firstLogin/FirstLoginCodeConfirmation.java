/*
 * Credential carrying a confirmation code together with a phone number. Both are set once in the
 * constructor without checks and have no setters.
 */
package com.selnovo.tutan.model.firstLogin;

public class FirstLoginCodeConfirmation extends FirstLoginCredentials {
    private String confirmationCode;
    private String phoneNumber;

    public FirstLoginCodeConfirmation(String confirmationCode, String phoneNumber) {
        this.confirmationCode = confirmationCode;
        this.phoneNumber = phoneNumber;
    }

    public String getConfirmationCode() {
        return confirmationCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
