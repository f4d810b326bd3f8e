package com.obrovia.brain.brain_train;

import static com.obrovia.brain.Screens.waitForText;
import static com.obrovia.brain.brain_train.TrainHomeActivityTest.fromHub;
import static com.obrovia.brain.Screens.next;
import static com.obrovia.brain.brain_train.TrainHomeActivityTest.pickOnly;
import static com.obrovia.brain.brain_train.TrainHomeActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.obrovia.brain.R;
import com.obrovia.brain.Screens;
import com.obrovia.brain.constant.Constant;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StationStatusTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    private static String shown(String time) {
        return time.equals("Source") ? "Start" : time;
    }

    private static String delay(String delay) {
        return delay.equals("RIGHT TIME") ? "On Time" : delay;
    }

    @Test
    public void liveStationListsTheTrainsDueInTheNextFourHours() throws Exception {
        StationAutoComplete search = fromHub(R.id.live_station_layout, StationAutoComplete.class);
        pickOnly(search, "Delhi");
        StationStatus status = next(search, StationStatus.class);
        assertEquals("NDLS NEW DELHI", status.getSupportActionBar().getTitle());
        waitForText(status, "Departure");

        // What the server computes from its timetable and clock for the same call.
        try (InputStream in = new URL(Constant.STATION_STATUS_URL + "NDLS/hours/4/apikey/" + Constant.IRCTC_API_KEY).openStream()) {
            JSONArray trains = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("trains");
            assertTrue(trains.length() > 0);
            List<String> expected = new ArrayList<>();
            for (int i = 0; i < trains.length(); i++) {
                JSONObject t = trains.getJSONObject(i);
                String arrival = t.getString("actarr").equals("Source") ? "Start" : t.getString("actarr") + " " + delay(t.getString("delayarr"));
                expected.add(String.join(" ", t.getString("number"), t.getString("name"), "Scheduled Actual Delay Arrival",
                        shown(t.getString("scharr")), arrival, "Departure", t.getString("schdep"), t.getString("actdep"), delay(t.getString("delaydep"))));
            }
            assertEquals(expected, rows(status.findViewById(R.id.station_status_recycler), trains.length()));
        }
    }

    @Test
    public void stationWithNoTrainDueSaysNoTrainFound() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationStatus.class)
                .putExtra("station_code", "SML").putExtra("station_name", "SHIMLA");
        StationStatus status = Robolectric.buildActivity(StationStatus.class, intent).setup().get();
        waitForText(status, "No Train Found.....");
        assertEquals(View.GONE, status.findViewById(R.id.progress_layout).getVisibility());
    }
}
