/*
 * Tests seat availability for train 12952, reached from the hub's seat-availability search,
 * against the stub server. seats opens the screen and waits for it to load. The tests then change
 * class, quota, date or the from station through dialogs and a picker activity, and check clicks
 * the status button and reads six daily rows. Expected rows come from days, which dates the
 * statuses on consecutive days from a chosen start.
 */
package com.obrovia.brain.brain_train;

import static com.obrovia.brain.Screens.waitFor;
import static com.obrovia.brain.Screens.waitForText;
import static com.obrovia.brain.brain_train.TrainHomeActivityTest.fromHub;
import static com.obrovia.brain.Screens.next;
import static com.obrovia.brain.brain_train.TrainHomeActivityTest.pickOnly;
import static com.obrovia.brain.brain_train.TrainHomeActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obrovia.brain.R;
import com.obrovia.brain.Screens;
import com.obrovia.brain.stubs.ReplacementServer;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SeatAvailabilityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    /** SeatAvailability for 12952, picked from the hub's seat-availability entry, once its route has loaded. */
    private static SeatAvailability seats() {
        AutoCompleteTrain search = fromHub(R.id.seat_availability_layout, AutoCompleteTrain.class);
        pickOnly(search, "12952");
        SeatAvailability seats = next(search, SeatAvailability.class);
        waitFor(() -> seats.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        return seats;
    }

    /** The availability rows expected from the given day on, each "dd-MM-yyyy status". */
    private static List<String> days(LocalDate from, String... statuses) {
        List<String> rows = new ArrayList<>();
        for (String status : statuses) {
            // Each status gets the next day: days(d, "A", "B") gives d with A, then d plus one
            // with B, so six statuses span six days.
            rows.add(from.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " " + status);
            from = from.plusDays(1);
        }
        return rows;
    }

    private static List<String> check(SeatAvailability seats) {
        seats.findViewById(R.id.status_layout).performClick();
        // After the click, reads six rows from the availability list.
        return rows(seats.findViewById(R.id.weak_recycler_view), 6);
    }

    @Test
    public void pickedTrainStartsOnItsWholeRouteAndChecksTomorrow() {
        SeatAvailability seats = seats();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // The defaults are the whole route from NDLS to MMCT, class 3A, General quota and
        // tomorrow, shown as dd-MM without a year.
        assertEquals(Arrays.asList("NDLS", "NEW DELHI", "MMCT", "MUMBAI CENTRAL", "3A", "General",
                tomorrow.format(DateTimeFormatter.ofPattern("dd-MM"))), texts(seats, R.id.from_station_code_tv,
                R.id.from_station_tv, R.id.to_station_code_tv, R.id.to_station_tv, R.id.sel_class, R.id.sel_quota, R.id.sel_date));
        assertEquals(days(tomorrow, "AVAILABLE-0014", "RAC 5", "GNWL 17", "RAC 1", "AVAILABLE-0054", "AVAILABLE-0054"), check(seats));
    }

    @Test
    public void classQuotaAndDateDialogsSetTheCheck() {
        SeatAvailability seats = seats();
        seats.findViewById(R.id.class_layout).performClick();
        // Dialog rows show name and code; afterwards the class view shows the code 2A while the
        // quota view shows the name Tatkal.
        tapRow(ShadowDialog.getLatestDialog(), "SECOND AC--2A");
        seats.findViewById(R.id.quota_layout).performClick();
        tapRow(ShadowDialog.getLatestDialog(), "Tatkal--CK");
        seats.findViewById(R.id.date_layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().plusDays(3);
        // DatePickerDialog months are zero-based, hence the minus one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the confirm button before the fields are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("2A", "Tatkal", day.format(DateTimeFormatter.ofPattern("dd-MM"))),
                texts(seats, R.id.sel_class, R.id.sel_quota, R.id.sel_date));
        assertEquals(days(day, "AVAILABLE-0006", "AVAILABLE-0006", "AVAILABLE-0006", "AVAILABLE-0006", "AVAILABLE-0006",
                "AVAILABLE-0006"), check(seats));
    }

    @Test
    public void routeStationPickerSetsFromAndARefusedCheckSaysDataNotFound() {
        SeatAvailability seats = seats();
        seats.findViewById(R.id.from_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(seats).getNextStartedActivityForResult();
        // The from field starts the station picker for a result, with request code 121.
        assertEquals(121, request.requestCode);
        RunningStationAutoComplete picker = Robolectric.buildActivity(RunningStationAutoComplete.class, request.intent).setup().get();
        assertEquals(6, ((RecyclerView) picker.findViewById(R.id.train_search_recyclerview)).getAdapter().getItemCount());
        pickOnly(picker, "mumbai");
        // The picker's result intent goes back to the screen as an OK result, as on a real return.
        shadowOf(seats).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(Arrays.asList("MMCT", "MUMBAI CENTRAL"), texts(seats, R.id.from_station_code_tv, R.id.from_station_tv));

        seats.findViewById(R.id.status_layout).performClick();
        // A check from Mumbai is refused: Data not Found, with the status rows and progress
        // hidden.
        waitForText(seats, "Data not Found");
        assertEquals(View.GONE, seats.findViewById(R.id.seat_status_layout).getVisibility());
        assertEquals(View.GONE, seats.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void failedCheckEndsTheWaitWithDataNotFound() {
        SeatAvailability seats = seats();
        ReplacementServer.failing = true;
        try {
            seats.findViewById(R.id.status_layout).performClick();
            waitForText(seats, "Data not Found");
            assertEquals(View.GONE, seats.findViewById(R.id.progress_layout).getVisibility());
        } finally {
            ReplacementServer.failing = false;
        }
    }

    /**
     * Reads each id's text in the order given; Screens.texts instead collects every text under one
     * view.
     */
    private static List<String> texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) activity.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Taps the dialog's row that shows the text. */
    private static void tapRow(Dialog dialog, String label) {
        // Only laid-out children are searched, after waiting for the first to appear, so a label
        // not laid out counts as missing.
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(label)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // The failure lists every text in the dialog's list, showing what was there instead.
        throw new AssertionError(label + " not in " + Screens.texts(list));
    }
}
