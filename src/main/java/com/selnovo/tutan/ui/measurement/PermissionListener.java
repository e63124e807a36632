/*
 * Callback for the outcome of a permission request, identified by the id given when it was
 * requested.
 */
package com.selnovo.tutan.ui.measurement;

public interface PermissionListener {

    void onPermissionGranted(int permId);

    void onPermissionDenied(int permId);

}
