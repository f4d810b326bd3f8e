/*
 * Drives the search screen, opened from home with Delhi and a known location, against the stub
 * server that Screens.startServer runs for the class. The first test submits a key, checks that
 * results come nearest first and open the matching detail screen, then checks taps and late
 * answers while newer searches are out. The second test overlaps two searches for one key, then
 * makes the server fail and checks the empty state.
 */
package com.obrovia.brain.activities;

import static com.obrovia.brain.Screens.waitFor;
import static com.obrovia.brain.Screens.nextScreen;
import static com.obrovia.brain.activities.TouristAttractionActivityTest.home;
import static com.obrovia.brain.activities.TouristAttractionActivityTest.open;
import static com.obrovia.brain.Screens.row;
import static com.obrovia.brain.activities.TouristAttractionActivityTest.shown;
import static com.obrovia.brain.Screens.tap;
import static com.obrovia.brain.activities.TouristAttractionActivityTest.waitForRows;
import static com.obrovia.brain.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obrovia.brain.R;
import com.obrovia.brain.Screens;
import com.obrovia.brain.stubs.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    @Test
    public void searchFindsEveryKindByNameNearestFirstAndOpensTheRowsDetail() {
        HomeActivity home = home("Delhi", 28.6139, 77.2090);
        SearchActivity search = open(home, home.findViewById(R.id.search_layout));
        EditText key = search.findViewById(R.id.search_et);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Submitting the empty field sets an error on it instead of searching.
        assertEquals("can't be Empty", key.getError().toString());

        key.append("g"); // typed one letter at a time
        key.append("a");
        key.append("t");
        key.append("e");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // waitForRows polls until the adapter holds exactly four rows, so a partly filled or
        // doubled list keeps it waiting.
        RecyclerView rows = waitForRows(search, R.id.search_recycler_view, 4);
        // Rows run nearest first: India Gate at 2 km opens the list and Gateway of India at
        // 1165.68 km closes it.
        assertEquals(Arrays.asList("India Gate", "Delhi", "2 km"), row(rows, 0));
        assertEquals(Arrays.asList("Gateway of India", "Mumbai", "1165.68 km"), row(rows, 3));
        tap(rows, 0);
        assertEquals(TouristAttractionDetailActivity.class.getName(), nextScreen(search).getComponent().getClassName());
        // Rows 0 and 1 are of different kinds, so each opens its own detail screen; the second
        // intent is kept for the next check.
        tap(rows, 1);
        Intent station = nextScreen(search);
        assertEquals(TransportationDetailActivity.class.getName(), station.getComponent().getClassName());

        // A tap while the next search is on its way opens the row it is on.
        key.setText("Karim");
        tap(rows, 1);
        // Karim is not answered yet, so row 1 is still the station from the gate results and its
        // intent carries the same selName.
        assertEquals(station.getStringExtra("selName"), nextScreen(search).getStringExtra("selName"));
        waitForRows(search, R.id.search_recycler_view, 1);

        key.setText("xyzzy");
        waitFor(() -> shown(search, R.id.no_items_layout));
        // Idling the main looper 100 ms more lets any late answer for Karim arrive; the screen
        // must still not show it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(texts(search).contains("Karim's"));
    }

    @Test
    public void overlappingSearchesEachShowOnlyTheirOwnAnswerAndAFailedOneShowsNoItems() {
        HomeActivity home = home("Delhi", 28.6139, 77.2090);
        SearchActivity search = open(home, home.findViewById(R.id.search_layout));
        EditText key = search.findViewById(R.id.search_et);
        key.setText("gate"); // a paste searches, and the search key again before the answer
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Two SearchResponse log entries mean both requests were answered; four rows afterwards
        // means the answers replaced each other rather than adding up.
        waitFor(() -> ShadowLog.getLogsForTag("SearchResponse").size() == 2);
        RecyclerView rows = search.findViewById(R.id.search_recycler_view);
        assertEquals(4, rows.getAdapter().getItemCount());

        // The static failing flag makes the stub server fail requests; the finally block clears it
        // so later tests get a working server.
        ReplacementServer.failing = true;
        try {
            key.setText("Karim");
            waitFor(() -> shown(search, R.id.no_items_layout));
            assertFalse(shown(search, R.id.progress_layout));
            // After the failed search the list has no adapter at all, not an empty one.
            assertNull(rows.getAdapter());
        } finally {
            ReplacementServer.failing = false;
        }
    }
}
