/*
 * Tests how the home screen learns where the user is. Before each test a network fix in central
 * Delhi is recorded and GPS is enabled; DelhiGeocoder replaces reverse geocoding. The tests vary
 * the granted permissions, the GPS state and the geocoder's locality, then check App's stored
 * location and the city shown. Permission requests are answered by hand through answer, which
 * reads the request Robolectric recorded and replies with the current grant state, so a test can
 * grant or withhold permissions between the request and its answer.
 */
package com.obrovia.brain.activities;

import static com.obrovia.brain.activities.TouristAttractionActivityTest.open;
import static com.obrovia.brain.activities.TouristAttractionActivityTest.text;
import static com.obrovia.brain.activities.TouristAttractionActivityTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.obrovia.brain.R;
import com.obrovia.brain.Screens;
import com.obrovia.brain.app.App;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeActivityLocationTest.DelhiGeocoder.class)
public class HomeActivityLocationTest {
    /**
     * Extra keys of the platform's permission request intent: the permission names asked for, and
     * the results returned for them.
     */
    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION, COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    /** Reverse geocoding that names every point New Delhi, or, with locality set to null, no town. */
    @Implements(Geocoder.class)
    public static class DelhiGeocoder {
        /**
         * Static, so the shadow reads it whatever the instance; a test that sets it to null
         * restores it in finally.
         */
        static String locality = "New Delhi";

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // One address, the same for any coordinates, so the city shown depends on locality
            // alone.
            Address address = new Address(Locale.getDefault());
            address.setLocality(locality);
            return Collections.singletonList(address);
        }
    }

    Application app;
    LocationManager locations;

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    @Before
    public void networkFix() {
        app = RuntimeEnvironment.getApplication();
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(28.6139);
        fix.setLongitude(77.2090);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // GPS on lets the fix be taken; gpsOffShowsTheTurnOnDialogAndTakesNoFix switches it off.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void startTakesTheNetworkFixAndNamesTheCityFromIt() {
        shadowOf(app).grantPermissions(FINE, COARSE);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(28.6139, App.getInstance().getLocation().getLatitude(), 0);
        assertEquals("New Delhi", text(home, R.id.city_tv));
        // The tourist list opened from home must show ten rows once the city is known.
        waitForRows(open(home, home.findViewById(R.id.tourist_layout)), R.id.ta_recycler_view, 10);
    }

    @Test
    public void aFixOutsideAnyTownLeavesTheCityToChoose() {
        DelhiGeocoder.locality = null;
        try {
            shadowOf(app).grantPermissions(FINE, COARSE);
            HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
            // With no locality the city label keeps its prompt.
            assertEquals("Where To?", text(home, R.id.city_tv));
        } finally {
            DelhiGeocoder.locality = "New Delhi";
        }
    }

    @Test
    public void gpsOffShowsTheTurnOnDialogAndTakesNoFix() {
        shadowOf(app).grantPermissions(FINE, COARSE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Robolectric.setupActivity(HomeActivity.class);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("For Better Result Turn On Location in Setting", message.getText().toString());
        assertNull(App.getInstance().getLocation());
    }

    @Test
    public void onlyAFullGrantTakesTheFix() {
        // Set up with no permission granted, so the screen's start leaves a permission request
        // pending.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(app).grantPermissions(COARSE);
        // Coarse granted and fine denied: a partial grant stores no fix.
        answer(controller.get()); // partly granted
        assertNull(App.getInstance().getLocation());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        // Restarting asks again; with a rationale due, the screen first shows its explanation
        // dialog.
        controller.stop().start();
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Need GPS permission for getting your location", ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the request; idling the looper lets it be recorded before
        // answer reads it.
        shadowOf(Looper.getMainLooper()).idle();
        answer(controller.get()); // denied
        assertNull(App.getInstance().getLocation());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, false);
        controller.stop().start();
        // With no rationale due, this denial is the final one, and still no fix is stored.
        answer(controller.get()); // denied, never to be asked again
        assertNull(App.getInstance().getLocation());

        controller.stop().start();
        shadowOf(app).grantPermissions(FINE);
        answer(controller.get());
        // Fine and coarse now both granted, the stored fix carries the network longitude 77.2090.
        assertEquals(77.2090, App.getInstance().getLocation().getLongitude(), 0);
    }

    /** Answers the pending request as the permissions now stand, as the system's dialog would. */
    static void answer(HomeActivity home) {
        // The request is recorded as a started activity; its names extra lists the permissions
        // asked for.
        Intent request = shadowOf(home).getNextStartedActivity();
        String[] names = request.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < results.length; i++) {
            // checkSelfPermission returns the granted or denied code per name, the values the
            // system dialog would report.
            results[i] = home.checkSelfPermission(names[i]);
        }
        // Delivered as the result of the recorded request, carrying names and results under the
        // same extra keys, which the activity hands to its permission result handling.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(NAMES, names).putExtra(RESULTS, results));
    }
}
