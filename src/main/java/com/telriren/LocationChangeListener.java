package com.telriren;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public final class LocationChangeListener implements LocationListener {

    public final LocationManager locationManager;

    public LocationChangeListener(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // The first fix ends the wait, so at most one location update is used.
        LocationStopper.stop(locationManager);
        LocationStopper.stop();
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public final void onProviderEnabled(String provider) {

    }

    @Override
    public final void onProviderDisabled(String provider) {
        // A disabled provider stops updates the same way a fix does; status and enable events are
        // ignored.
        LocationStopper.stop(locationManager);
        LocationStopper.stop();
    }

    @Override
    public final void onFlushComplete(int requestCode) {

    }

}
