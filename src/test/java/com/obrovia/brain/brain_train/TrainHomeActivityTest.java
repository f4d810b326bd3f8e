/*
 * Exercises the train hub screen under Robolectric: its tiles on two home screens open it, its
 * four entries start the expected screens, and the train autocomplete lists matches, reports no
 * match and hides its progress panel when requests fail. Three helpers build the tests: fromHub
 * starts the hub and clicks one entry, rows waits until a list lays out an exact row count and
 * flattens each row's texts, and pickOnly types into an autocomplete and taps its single row.
 * startServer runs once for the class, before the first test.
 */
package com.obrovia.brain.brain_train;

import static com.obrovia.brain.Screens.next;
import static com.obrovia.brain.Screens.waitFor;
import static com.obrovia.brain.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.obrovia.brain.R;
import com.obrovia.brain.Screens;
import com.obrovia.brain.activities.HomeActivity;
import com.obrovia.brain.activities.NewMainActivity;
import com.obrovia.brain.stubs.ReplacementServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainHomeActivityTest {

    /**
     * BeforeClass makes Screens.startServer run a single time for all tests in this class rather
     * than before each one.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    /** Opens the hub's entry. */
    static <T extends Activity> T fromHub(int entry, Class<T> type) {
        // setupActivity takes the hub through create, start and resume, so its entry views exist
        // and respond to clicks.
        TrainHomeActivity hub = Robolectric.setupActivity(TrainHomeActivity.class);
        hub.findViewById(entry).performClick();
        return next(hub, type);
    }

    /** Waits for the list to show n rows and gives each row's texts, joined by spaces. */
    static List<String> rows(RecyclerView list, int n) {
        // The count must match exactly: if three rows are laid out, rows(list, 2) keeps waiting
        // instead of reading the first two.
        waitFor(() -> list.getChildCount() == n);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // The texts of one row become a single string, so the assertions compare whole rows
            // such as "12952- MUMBAI RAJDHANI".
            rows.add(String.join(" ", Screens.texts(list.getChildAt(i))));
        }
        return rows;
    }

    /** Types the text into an autocomplete screen and taps the only suggestion. */
    static void pickOnly(Activity search, String text) {
        ((EditText) search.findViewById(R.id.train_et)).setText(text);
        RecyclerView list = search.findViewById(R.id.train_search_recyclerview);
        // Waiting for exactly one row means the tap below can only go to the sole match; a text
        // that matches two trains keeps waiting here.
        rows(list, 1);
        list.getChildAt(0).performClick();
    }

    @Test
    public void trainTilesOpenTheHubWithItsFourEntries() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.train_layout).performClick();
        // The hub reached from HomeActivity is the one whose entries are clicked below.
        TrainHomeActivity hub = next(home, TrainHomeActivity.class);
        NewMainActivity main = Robolectric.setupActivity(NewMainActivity.class);
        main.findViewById(R.id.train_layout).performClick();
        // For NewMainActivity only the started intent's target class is checked; the hub it would
        // open is never created.
        assertEquals(TrainHomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The order here must match the expected list below: seat availability and route both open
        // AutoCompleteTrain, while PNR and live station each open their own screen.
        int[] entries = {R.id.pnr_layout, R.id.seat_availability_layout, R.id.route_layout, R.id.live_station_layout};
        List<String> opened = new ArrayList<>();
        for (int entry : entries) {
            hub.findViewById(entry).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads the
            // activity started by its own click rather than an earlier one.
            opened.add(shadowOf(hub).getNextStartedActivity().getComponent().getShortClassName());
        }
        assertEquals(Arrays.asList(".brain_train.PnrActivity", ".brain_train.AutoCompleteTrain",
                ".brain_train.AutoCompleteTrain", ".brain_train.StationAutoComplete"), opened);
    }

    @Test
    public void threeCharactersListTrainsByNumberOrName() {
        AutoCompleteTrain search = fromHub(R.id.seat_availability_layout, AutoCompleteTrain.class);
        EditText train = search.findViewById(R.id.train_et);
        RecyclerView list = search.findViewById(R.id.train_search_recyclerview);
        // With two characters the test expects the progress panel to stay hidden.
        train.setText("12");
        assertEquals(View.GONE, search.findViewById(R.id.progress_layout).getVisibility());
        // "129" is a prefix of both train numbers, so both rows appear in the order the list shows
        // them.
        train.setText("129");
        assertEquals(Arrays.asList("12952- MUMBAI RAJDHANI", "12951- MUMBAI RAJDHANI"), rows(list, 2));
        // Typed key by key: "luc" and "luck" each send a request before either answer is shown.
        train.setText("luc");
        train.append("k");
        // A fixed 1.5-second wall-clock wait gives both the "luc" and "luck" answers time to
        // arrive, because no single view condition marks the later one.
        long answered = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > answered);
        // Checking the adapter's item count, not only the visible rows, catches an answer that was
        // appended to the list instead of replacing it.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("12230- LUCKNOW MAIL", "12229- LUCKNOW NEW DELHI MAIL"), rows(list, 2));
        // The lower-case full name must still find the train, so the name search has to ignore
        // case.
        train.setText("mumbai rajdhani");
        waitForText(search, "12952- MUMBAI RAJDHANI");
    }

    @Test
    public void noMatchSaysNoTrainFound() {
        // The route entry opens the same AutoCompleteTrain as seat availability, so the no-match
        // path is checked from this entry.
        AutoCompleteTrain search = fromHub(R.id.route_layout, AutoCompleteTrain.class);
        ((EditText) search.findViewById(R.id.train_et)).setText("xyzzy");
        waitForText(search, "No Train found");
        // A null adapter shows that an answer with no match never installs a list, not even an
        // empty one.
        assertNull(((RecyclerView) search.findViewById(R.id.train_search_recyclerview)).getAdapter());
        View progress = search.findViewById(R.id.progress_layout);
        assertEquals(View.GONE, progress.getVisibility());

        // failing is a static flag shared by every test in the JVM, so the finally block must
        // clear it; otherwise later tests would see every request fail.
        ReplacementServer.failing = true;
        try {
            ((EditText) search.findViewById(R.id.train_et)).setText("129");
            // Only the end state is checked: after the failed request the panel must be hidden,
            // whether or not it was ever seen showing.
            waitFor(() -> progress.getVisibility() == View.GONE);
        } finally {
            ReplacementServer.failing = false;
        }
    }
}
