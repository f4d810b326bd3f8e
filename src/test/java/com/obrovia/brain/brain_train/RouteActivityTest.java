/*
 * Opens the route screen by picking train 12002 in the hub's route search, then checks the title
 * and the six stops in order, under a screen configuration 1000dp high.
 */
package com.obrovia.brain.brain_train;

import static com.obrovia.brain.brain_train.TrainHomeActivityTest.fromHub;
import static com.obrovia.brain.Screens.next;
import static com.obrovia.brain.brain_train.TrainHomeActivityTest.pickOnly;
import static com.obrovia.brain.brain_train.TrainHomeActivityTest.rows;
import static org.junit.Assert.assertEquals;

import com.obrovia.brain.R;
import com.obrovia.brain.Screens;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class RouteActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    @Test
    public void routeEntryListsTheStopsInOrderWithDistanceAndTimes() {
        AutoCompleteTrain search = fromHub(R.id.route_layout, AutoCompleteTrain.class);
        pickOnly(search, "12002");
        RouteActivity route = next(search, RouteActivity.class);
        assertEquals("12002- NDLS BPL SHATABDI", route.getSupportActionBar().getTitle());
        // Each row joins code and name, distance from the source, arrival and departure; the first
        // stop shows Source in place of an arrival and the last shows Destination in place of a
        // departure, e.g. MTJ at 141 km arrives 07:19 and leaves 07:20.
        assertEquals(Arrays.asList("NDLS- NEW DELHI 0 km Source 06:00", "MTJ- MATHURA JN 141 km 07:19 07:20",
                "AGC- AGRA CANTT 195 km 07:50 07:55", "GWL- GWALIOR 313 km 09:23 09:28",
                "JHS- VIRANGANA LAKSHMIBAI JHANSI 411 km 10:45 10:53", "BPL- BHOPAL JN 702 km 14:25 Destination"),
                rows(route.findViewById(R.id.route_recycler_view), 6));
    }
}
