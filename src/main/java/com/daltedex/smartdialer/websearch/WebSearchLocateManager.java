package com.daltedex.smartdialer.websearch;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.daltedex.smartdialer.model.ModelManager;

import java.net.InetAddress;
import java.net.URL;
import java.util.List;
import java.util.Locale;

/**
 * The device location for the web pages: the last known fix, with its city and address when the
 * geocoder knows them.
 */
public class WebSearchLocateManager {

    public static class LocationInfo {
        public String city = "";
        public String addr = "";
        public double latitude;
        public double longitude;
    }

    private static WebSearchLocateManager sInst;
    private LocationInfo mLatest;

    public static synchronized WebSearchLocateManager getInst() {
        if (sInst == null) {
            sInst = new WebSearchLocateManager();
        }
        return sInst;
    }

    /**
     * Takes the last known location (GPS when asked, else network) and keeps it, also in the
     * pages' storage. Without force a fix already held is kept.
     */
    public synchronized void update(WebSearchLocalStorage storage, boolean useGPS, boolean force) {
        if (mLatest != null && !force) {
            return;
        }
        Context context = ModelManager.getContext();
        if (context == null
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        Location location = null;
        try {
            if (useGPS) {
                location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null) {
                location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            return;
        }
        if (location == null) {
            return;
        }
        LocationInfo info = new LocationInfo();
        info.latitude = location.getLatitude();
        info.longitude = location.getLongitude();
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(info.latitude, info.longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                info.city = address.getLocality() == null ? "" : address.getLocality();
                info.addr = address.getAddressLine(0) == null ? "" : address.getAddressLine(0);
            }
        } catch (Exception e) {
            // no geocoder: city and address stay empty
        }
        mLatest = info;
        if (storage != null) {
            storage.put("latitude", String.valueOf(info.latitude));
            storage.put("longitude", String.valueOf(info.longitude));
            storage.put("city", info.city);
        }
    }

    public synchronized LocationInfo getLatestInfo() {
        return mLatest;
    }

    /**
     * The address the page server's host resolves to, or "".
     */
    public String getServerIp() {
        try {
            return InetAddress.getByName(new URL(WebSearchUrlString.getBaseUrl()).getHost()).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }
}
