/*
 * Requests one runtime permission at a time on behalf of the main activity and reports the outcome
 * to the listener given with the request. setActivity must be called before requestPermission. The
 * listener from the latest request receives whichever result is delivered next.
 */
package com.selnovo.tutan.utils;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.selnovo.tutan.ui.main.MainActivity;
import com.selnovo.tutan.ui.measurement.PermissionListener;

public class PermissionManager {

    private MainActivity activity;
    private PermissionListener listener;

    public PermissionManager() {
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    public void requestPermission(String permission, int permissionRequestCode, PermissionListener listener) {
        // The listener is stored before the activity check, so it replaces the previous one even
        // when the check throws.
        this.listener = listener;
        checkActivity();
        ActivityCompat.requestPermissions(activity,
                new String[]{permission},
                permissionRequestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResult) {
        // A result that arrives before any request finds no listener and is ignored.
        if (listener == null) {
            return;
        }
        if (isGranted(grantResult)) {
            listener.onPermissionGranted(requestCode);
        } else {
            listener.onPermissionDenied(requestCode);
        }
    }

    private boolean isGranted(int[] grantResults) {
        // Only the first entry is read, matching the single-permission request; an empty array
        // counts as denied.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    private void checkActivity() {
        if (activity == null) {
            throw new IllegalStateException("No activity is set");
        }
    }
}
