// Stand-in for Baidu location's LocationClient (com.baidu.location): the platform's last known fix, named by its Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private Context context;
    private Geocoder geocoder;
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /** Reports one fix to every listener, then again after the scan span while started. */
    private Runnable scan = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        geocoder = new Geocoder(this.context);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.removeCallbacks(scan);
        handler.post(scan);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (fix == null) return result;
            List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found == null || found.isEmpty()) return result;
            Address address = found.get(0);
            result.city = address.getLocality();
            // A part the address lacks is empty, so the joined parts read cleanly.
            result.district = part(address.getSubLocality());
            result.street = part(address.getThoroughfare());
            result.streetNumber = part(address.getSubThoroughfare());
            StringBuilder lines = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) lines.append(address.getAddressLine(i));
            result.addrStr = lines.toString();
        } catch (IOException | SecurityException e) {
            // No address service or no location permission: a failed fix, as the SDK reports it.
        }
        return result;
    }

    private static String part(String s) {
        return s == null ? "" : s;
    }
}
