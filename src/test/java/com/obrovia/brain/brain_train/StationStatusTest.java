/*
 * Tests the live station screen: opening it from the hub's station search, listing trains that
 * match what the stub server returns for the same request, the no-train message, suggestions while
 * typing, and the private response handler driven by reflection. shown and delay make the screen's
 * label swaps, Source to Start and RIGHT TIME to On Time, so expected rows can be built from raw
 * JSON.
 */
package com.obrovia.brain.brain_train;

import static com.obrovia.brain.Screens.waitFor;
import static com.obrovia.brain.Screens.waitForText;
import static com.obrovia.brain.brain_train.TrainHomeActivityTest.fromHub;
import static com.obrovia.brain.Screens.next;
import static com.obrovia.brain.brain_train.TrainHomeActivityTest.pickOnly;
import static com.obrovia.brain.brain_train.TrainHomeActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.obrovia.brain.R;
import com.obrovia.brain.Screens;
import com.obrovia.brain.constant.Constant;
import com.obrovia.brain.stubs.ReplacementServer;

import java.io.InputStream;
import java.lang.reflect.Method;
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
                // For example, actarr 10:05 with delayarr RIGHT TIME reads 10:05 On Time.
                String arrival = t.getString("actarr").equals("Source") ? "Start" : t.getString("actarr") + " " + delay(t.getString("delayarr"));
                expected.add(String.join(" ", t.getString("number"), t.getString("name"), "Scheduled Actual Delay Arrival",
                        shown(t.getString("scharr")), arrival, "Departure", t.getString("schdep"), t.getString("actdep"), delay(t.getString("delaydep"))));
            }
            // rows must find exactly as many rows as the reply has trains.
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

    @Test
    public void stationTypedKeyByKeyOrWithASpaceIsSuggested() {
        StationAutoComplete search = fromHub(R.id.live_station_layout, StationAutoComplete.class);
        EditText station = search.findViewById(R.id.train_et);
        for (String key : new String[] {"d", "e", "l"}) {
            // append enters one key at a time, each a separate text change, before the NDLS
            // suggestion appears; setText then replaces the text in one change, with a space in
            // it.
            station.append(key);
        }
        waitForText(search, "NDLS- NEW DELHI");
        station.setText("agra cantt");
        waitForText(search, "AGC- AGRA CANTT");
    }

    @Test
    public void replyThatFailsToParseSaysNoTrainFoundAndAStartingTrainShowsNoEarlierDelay() throws Exception {
        // The server fails first, so the screen's own request ends and hides progress before the
        // handler is called by hand.
        ReplacementServer.failing = true;
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationStatus.class)
                    .putExtra("station_code", "NDLS").putExtra("station_name", "NEW DELHI");
            StationStatus status = Robolectric.buildActivity(StationStatus.class, intent).setup().get();
            View progress = status.findViewById(R.id.progress_layout);
            waitFor(() -> progress.getVisibility() == View.GONE);
            // Progress is made visible again so the next assertion shows that the handler itself
            // hides it.
            progress.setVisibility(View.VISIBLE); // as while the request is out
            Method handle = StationStatus.class.getDeclaredMethod("handleResponse", String.class);
            handle.setAccessible(true);
            // An empty JSON object has no trains array; the handler must still hide progress and
            // show No Train Found.
            handle.invoke(status, "{}");
            assertEquals(View.GONE, progress.getVisibility());
            waitForText(status, "No Train Found.....");

            // One row bound to a delayed train (16031) and then to one starting here (12430).
            handle.invoke(status, status.demoResponse);
            RecyclerView list = status.findViewById(R.id.station_status_recycler);
            StationStatus.StationStatusAdapter adapter = (StationStatus.StationStatusAdapter) list.getAdapter();
            // A holder is created and bound by hand, so both positions go through the same row
            // views whatever is on screen.
            StationStatus.StationStatusAdapter.VewHolder row = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(row, 4);
            assertEquals("00:33", row.arrivalDelay.getText().toString());
            adapter.onBindViewHolder(row, 9);
            // Rebinding the same holder to a starting train clears the earlier 00:33, so a reused
            // row shows no old delay.
            assertEquals("", row.arrivalDelay.getText().toString());
        } finally {
            ReplacementServer.failing = false;
        }
    }
}
