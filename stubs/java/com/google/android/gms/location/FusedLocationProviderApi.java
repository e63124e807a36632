package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' fused location provider, whose service is not on this host;
 * this file replaces the library's interface in the build. Only the member the app calls: updates
 * come from Android's own LocationManager (see LocationServices).
 */
public class FusedLocationProviderApi {

    /**
     * Forwards the provider's locations on the main thread until the request's number of updates
     * is reached or the client disconnects.
     */
    public void requestLocationUpdates(GoogleApiClient client, final LocationRequest request,
            final LocationListener listener) {
        final LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        String provider = LocationServices.provider(client.getContext());
        final android.location.LocationListener forward = new android.location.LocationListener() {
            private int left = request.getNumUpdates();

            @Override
            public void onLocationChanged(Location location) {
                if (--left <= 0) {
                    manager.removeUpdates(this);
                }
                listener.onLocationChanged(location);
            }
        };
        // Updates arrive on the main looper, whereas the library uses the calling thread's looper
        // and returns a PendingResult instead of nothing.
        manager.requestLocationUpdates(provider != null ? provider : LocationManager.GPS_PROVIDER,
                request.getInterval(), request.getSmallestDisplacement(), forward, Looper.getMainLooper());
        client.onDisconnect(new Runnable() {
            @Override
            public void run() {
                manager.removeUpdates(forward);
            }
        });
    }
}
