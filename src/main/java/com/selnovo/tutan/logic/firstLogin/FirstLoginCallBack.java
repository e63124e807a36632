/*
 * Receives each first-login step's result: success, or an error message resource id.
 */
package com.selnovo.tutan.logic.firstLogin;

public interface FirstLoginCallBack {

	void onSuccess();

	void onError(int errorResId);
}
