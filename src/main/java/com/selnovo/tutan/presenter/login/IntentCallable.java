/*
 * Receives a URL from the login presenter so the caller decides how to open it.
 */
package com.selnovo.tutan.presenter.login;

public interface IntentCallable {

    void acceptUrl(String url);

}
