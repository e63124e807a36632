/*
 * Adds the session cookie, the device User-Agent and the Android release to every outgoing
 * Retrofit request. setLoginController must be called before the first request, because intercept
 * reads the cookie from it each time.
 */
package com.selnovo.tutan.logic.core;

import android.os.Build;

import com.selnovo.tutan.logic.login.LoginController;

import retrofit.RequestInterceptor;

public class SessionRequestInterceptor implements RequestInterceptor {

    private LoginController loginController;

    public void setLoginController(LoginController loginController) {
        this.loginController = loginController;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("Cookie", loginController.getSessionCookie());
        request.addHeader("User-Agent", HttpUserAgent.getUserAgent());
        request.addHeader("platformVersion","Android "+ Build.VERSION.RELEASE);
    }
}
