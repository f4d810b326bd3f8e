/*
 * Checks that the demo screen's "me" and "near me" entries lead where the home screens' do. With
 * no stored user, "me" opens login, and once "user_id" is stored it opens the wish list. "Near me"
 * asks to turn on location until App holds a location, then opens the near-me screen. The second
 * test grants both location permissions, enables GPS and gives a last network fix, so starting the
 * demo screen alone must store the fix that near me needs.
 */
package com.obrovia.brain.activities;

import static com.obrovia.brain.Screens.waitForText;
import static com.obrovia.brain.Screens.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.obrovia.brain.R;
import com.obrovia.brain.Screens;
import com.obrovia.brain.app.App;
import com.obrovia.brain.utils.SharedPreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    @Test
    public void meAndNearMeEntriesDoWhatTheHomeScreensDo() {
        Intent start = new Intent(App.getInstance(), DemoActivity.class);
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, start).setup().get();
        // opened taps the entry and returns the class of the next started screen.
        assertEquals(LoginActivity.class.getName(), opened(demo, R.id.me_label));
        demo.findViewById(R.id.near_me_label).performClick();
        waitForText(demo, "Turn On Your Location!!!");

        // Stored through SharedPreference, so the next tap on "me" reads the user id from the same
        // preferences.
        SharedPreference.getInstance(demo).putString("user_id", "1");
        assertEquals(MeMyWishListActivity.class.getName(), opened(demo, R.id.me_label));
        // Any location on App, even one with no coordinates set, is enough for near me to open its
        // screen.
        App.getInstance().setLocation(new Location("network"));
        assertEquals(NewNearMeActivity.class.getName(), opened(demo, R.id.near_me_label));
    }

    @Test
    public void withLocationAllowedStartTakesTheFixNearMeNeeds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(HomeActivityLocationTest.FINE, HomeActivityLocationTest.COARSE);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, new Location(LocationManager.NETWORK_PROVIDER));
        DemoActivity demo = Robolectric.setupActivity(DemoActivity.class);
        assertEquals(NewNearMeActivity.class.getName(), opened(demo, R.id.near_me_label));
    }

    static String opened(DemoActivity demo, int entry) {
        demo.findViewById(entry).performClick();
        // nextScreen passes over permission requests the screen started on create, which carry no
        // component.
        return nextScreen(demo).getComponent().getClassName();
    }
}
