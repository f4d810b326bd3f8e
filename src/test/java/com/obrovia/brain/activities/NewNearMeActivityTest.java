/*
 * Robolectric tests of NewNearMeActivity, opened from a HomeActivity that
 * TouristAttractionActivityTest.home builds with a city and coordinates. The first test checks a
 * list of mixed kinds sorted by distance from central Delhi, and that a restaurant row opens
 * RestaurantDetailActivity. The second checks that a missing location blocks the screen, that a
 * far location shows the no-items layout, and that offline it skips the progress layout.
 */
package com.obrovia.brain.activities;

import static com.obrovia.brain.Screens.waitFor;
import static com.obrovia.brain.Screens.waitForText;
import static com.obrovia.brain.Screens.nextScreen;
import static com.obrovia.brain.activities.TouristAttractionActivityTest.home;
import static com.obrovia.brain.Screens.offline;
import static com.obrovia.brain.activities.TouristAttractionActivityTest.open;
import static com.obrovia.brain.Screens.row;
import static com.obrovia.brain.activities.TouristAttractionActivityTest.shown;
import static com.obrovia.brain.Screens.tap;
import static com.obrovia.brain.activities.TouristAttractionActivityTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;

import com.obrovia.brain.R;
import com.obrovia.brain.Screens;
import com.obrovia.brain.app.App;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewNearMeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    @Test
    public void nearMeListsPlacesOfEveryKindNearestFirstAndOpensTheirDetail() {
        HomeActivity home = home("Delhi", 28.6139, 77.2090);
        NewNearMeActivity nearMe = open(home, home.findViewById(R.id.near_me_layout));
        // Waits for 50 rows. The first two are the nearest, 0.31 km and 1.03 km away.
        RecyclerView rows = waitForRows(nearMe, R.id.me_near_recycler_view, 50);
        assertEquals(Arrays.asList("Central Secretariat Metro Station", "Delhi", "0.31 km", "Delhi"), row(rows, 0));
        assertEquals(Arrays.asList("Andhra Bhavan Canteen", "Delhi", "1.03 km", "Delhi"), row(rows, 1));
        // Row 1 is a restaurant, so tapping it must open the restaurant detail screen with its
        // name as an extra.
        tap(rows, 1);
        Intent restaurant = nextScreen(nearMe);
        assertEquals(RestaurantDetailActivity.class.getName(), restaurant.getComponent().getClassName());
        assertEquals("Andhra Bhavan Canteen", restaurant.getStringExtra("selRestaurantName"));
    }

    @Test
    public void nearMeNeedsALocationAndFarFromAllShowsNoItems() {
        // With a NaN latitude, the near-me tile must not open and must ask for the location
        // instead.
        HomeActivity home = home("Shimla", Double.NaN, 0);
        home.findViewById(R.id.near_me_layout).performClick();
        waitForText(home, "Turn On Your Location!!!");

        // Shimla coordinates are far from every place, so the opened screen must end on its
        // no-items layout, not stay on progress.
        Location shimla = new Location("network");
        shimla.setLatitude(31.1);
        shimla.setLongitude(77.17);
        App.getInstance().setLocation(shimla);
        NewNearMeActivity nearMe = open(home, home.findViewById(R.id.near_me_layout));
        waitFor(() -> shown(nearMe, R.id.no_items_layout));
        assertFalse(shown(nearMe, R.id.progress_layout));

        // Offline, the screen must open without showing its progress layout.
        offline(home);
        assertFalse(shown(open(home, home.findViewById(R.id.near_me_layout)), R.id.progress_layout));
    }
}
