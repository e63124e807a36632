/*
 * Empty abstract base that gives the first-login request types one shared type.
 */
package com.selnovo.tutan.model.firstLogin;

public abstract class FirstLoginCredentials {
}
