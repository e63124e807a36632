/*
 * Credential holding only a phone number, set once in the constructor without validation; it has
 * no setter.
 */
package com.selnovo.tutan.model.firstLogin;

public class FirstLoginCodeRequest extends FirstLoginCredentials {
    private String phoneNumber;

    public FirstLoginCodeRequest(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
