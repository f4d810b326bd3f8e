package com.obrovia.brain.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Application subclass that keeps static handles to itself and its context. Both are set in
 * onCreate, so getInstance and getContext return null until the application has been created.
 */
public class App extends MultiDexApplication {
    private Location location;
    private String selectedCity="";
    LocationManager locationManager;
    private static App mInstanse;
    private static Context mcContext;
    private RequestQueue requestQueue;
    @Override

    public void onCreate() {
        super.onCreate();
        mcContext = this;
        mInstanse = this;
        MultiDex.install(this);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    public static Context getContext() {
        return mcContext;
    }

    public static synchronized App getInstance() {
        return mInstanse;
    }

    /** The one request queue every screen sends through, started on first use. */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }


    /**
     * Seeds the stored location from the provider's last known fix, then subscribes to the next
     * fix from the same provider. Does nothing if neither fine nor coarse location permission is
     * granted.
     */
    public void getLocationDefault(String provider_name)
    {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location  location = locationManager.getLastKnownLocation(provider_name);
        if(location!=null)
        {
            App.getInstance().setLocation(location);
        }

        Log.d("PROVIDERNAME",provider_name);
        LocationListener location_listener=new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Log.d("NEW LOCATION","GET LOCATION"+String.valueOf(location.getLatitude()));
                App.getInstance().setLocation(location);
                // Only the first fix is kept, so one fix is all this listener needs.
                locationManager.removeUpdates(this);
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A minimum time of 0 ms and a minimum distance of 0 m ask for every fix the provider
        // reports.
        locationManager.requestLocationUpdates(provider_name,0,0,location_listener);
    }
    public Location getLocation() {
        return location;
    }

    /**
     * Only the first location is kept; while one is stored, later calls change nothing. On that
     * first fix, if no city has been chosen yet (empty string), the locality from reverse
     * geocoding, when it has one, becomes the selected city.
     */
    public void setLocation(Location location) {
        if(this.location==null)
        {
            this.location = location;
            if(App.getInstance().getSelectedCity().equals(""))
            {
                Address address=getAddress(location.getLatitude(),location.getLongitude());
                if(address!=null && address.getLocality()!=null)
                {
                    String city=address.getLocality();
                    Log.d("CITY",city);
                    App.getInstance().setSelectedCity(city);
                }
            }

        }

    }

    public String getSelectedCity() {
        return selectedCity;
    }

    public void setSelectedCity(String selectedCity) {
        this.selectedCity = selectedCity;
    }

    public Address getAddress(double latitude,double longitude)
    {
        Geocoder geocoder;
        geocoder = new Geocoder(mcContext, Locale.getDefault());
        try {
            // Asks for at most one match. Returns null when there is no match or the lookup throws
            // IOException.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            return  addresses.get(0);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
