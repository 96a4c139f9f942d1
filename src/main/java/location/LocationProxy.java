package location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.brivitro.base.proxy.sdk.bean.LocationData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import appcontext.AppContextHolder;
import observer.LocationObserver;

/**
 * The app's location source over the system's LocationManager: asks the providers for a fix, keeps the last one
 * and tells the observers of each new fix.
 */
public class LocationProxy {
    private static final LocationProxy INSTANCE = new LocationProxy();

    private final List<LocationObserver> observers = new CopyOnWriteArrayList<>();
    private LocationData lastLocation;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = toData(location);
            for (LocationObserver observer : observers) {
                observer.onLocationChanged(lastLocation);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static LocationProxy getInstance() {
        return INSTANCE;
    }

    public void addObserver(LocationObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(LocationObserver observer) {
        observers.remove(observer);
    }

    /** Asks each enabled provider for one fix; without permission or providers nothing comes. */
    @SuppressLint("MissingPermission")
    public void startLocation() {
        LocationManager manager = manager();
        try {
            for (String provider : manager.getProviders(true)) {
                manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // no location permission: the last known fix stays what there is
        }
    }

    /** The last fix this proxy got, else the newest the system knows, else null. */
    @SuppressLint("MissingPermission")
    public LocationData getLastLocation() {
        if (lastLocation != null) {
            return lastLocation;
        }
        Location newest = null;
        try {
            LocationManager manager = manager();
            for (String provider : manager.getProviders(true)) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                    newest = known;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest == null ? null : toData(newest);
    }

    private static LocationData toData(Location location) {
        return new LocationData(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
    }

    private static LocationManager manager() {
        return (LocationManager) AppContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
