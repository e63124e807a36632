/*
 * Obtains a single high-accuracy location fix through Google Play services and reports it to an
 * OnLocationListener. The flow starts with requestPermission, and a grant calls connect, which
 * builds a new API client and connects it. onConnected then creates a one-update request and
 * checks the device location settings. If the settings pass, the listener's onGpsReady fires. If
 * they need changing, a system dialog starts with request code 199, and the caller must call
 * requestLocationUpdates once the result comes back. The fix arrives in onLocationChanged and is
 * forwarded to the listener. requestLocationUpdates and disconnect both rely on the client and
 * request built earlier in this chain.
 */
package com.selnovo.tutan.ui.measurement;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;

import com.selnovo.android.commons.util.Toasts;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.utils.Log;
import com.selnovo.tutan.utils.PermissionManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class LocationManagerGoogle implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, PermissionListener {

    private static final String TAG = "LocationManagerGoogle";

    private LocationRequest locationRequest;
    private GoogleApiClient apiClient;
    private Context context;
    private OnLocationListener listener;
    private PermissionManager permissionManager;

    public static LocationManagerGoogle create(Context context, OnLocationListener listener) {
        return new LocationManagerGoogle(context, listener);
    }

    public LocationManagerGoogle(Context context, OnLocationListener listener) {
        this.context = context;
        this.listener = listener;
        // The permission manager comes from the application singleton, so requests go through one
        // shared instance.
        permissionManager = TutanApplication.getInstance().getPermissionManager();
    }

    private void buildApiClient(Context context) {

        Log.d(TAG, "Google API client built");

        // Registers this object for both connection success and failure callbacks.
        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    public void connect() {
        Log.d(TAG, "connect");
        // Every call builds a fresh client and replaces the previous reference.
        buildApiClient(context);
        apiClient.connect();
    }

    public void disconnect() {
        apiClient.disconnect();
    }

    private void createLocationRequest() {
        locationRequest = LocationRequest.create();
        // One update, then the request ends. setMaxWaitTime allows batched delivery for up to 30
        // s.
        locationRequest.setNumUpdates(1);
        locationRequest.setMaxWaitTime(30000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The request must exist before the settings check, and requestLocationUpdates later
        // reuses the same field.
        createLocationRequest();

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // The check is asynchronous, and its outcome arrives in the callback set below.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());

        result.setResultCallback(createSettingsResultCallback());
    }

    public void requestLocationUpdates() {
        // Passing this as the listener routes the fix to onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    public void requestPermission() {
        // 150 is handed to the permission manager, which passes it back as permId. Neither
        // callback here checks it.
        permissionManager.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 150, this);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // The failure is only shown as a toast, with no retry.
        Toasts.showLongText(connectionResult.getErrorMessage());
    }

    @Override
    public void onLocationChanged(Location location) {
        listener.onLocationFound(location);
    }

    private ResultCallback<LocationSettingsResult> createSettingsResultCallback() {
        return new ResultCallback() {

            @Override
            public void onResult(Result result) {
                handleSettingsResult((LocationSettingsResult) result);
            }

            public void handleSettingsResult(LocationSettingsResult locationSettingsResult) {
                Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.d(TAG, "LocationSettingsStatusCodes.SUCCESS");
                        // The listener is expected to respond by calling requestLocationUpdates.
                        listener.onGpsReady();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.d(TAG, "LocationSettingsStatusCodes.RESOLUTION_REQUIRED");
                        try {
                            // context must be an Activity or the cast throws ClassCastException.
                            // The user's choice returns through onActivityResult with request code
                            // 199, and a send failure is only printed.
                            status.startResolutionForResult((Activity) context, 199);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Only logged, and no listener method is called, so no location is
                        // requested.
                        Log.d(TAG, "LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE");
                        break;
                }
            }
        };
    }

    interface OnLocationListener {

        void onLocationFound(Location location);

        void onGpsReady();

    }

    @Override
    public void onPermissionGranted(int permId) {
        // A grant starts the connect, settings and location chain.
        connect();
    }

    @Override
    public void onPermissionDenied(int permId) {
        // Denial ends the flow with a toast. The client is never built in this case.
        Toasts.showLongResource(cz.garrimex.sazkamobil.R.string.measurement_gps_not_avaiable);
    }
}
