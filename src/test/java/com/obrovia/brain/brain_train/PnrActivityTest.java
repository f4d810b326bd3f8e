/*
 * Checks PNR lookups against the stub server. A booked PNR fills and reveals the ticket with the
 * train, stations, journey date and one line per passenger, while an empty, unknown or failed
 * lookup leaves the ticket and progress views hidden. Each test enters and submits its number
 * through check.
 */
package com.obrovia.brain.brain_train;

import static com.obrovia.brain.Screens.texts;
import static com.obrovia.brain.Screens.waitFor;
import static com.obrovia.brain.Screens.waitForText;
import static com.obrovia.brain.brain_train.TrainHomeActivityTest.fromHub;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.obrovia.brain.R;
import com.obrovia.brain.Screens;
import com.obrovia.brain.stubs.ReplacementServer;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PnrActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    /**
     * Replaces the field text, so each call starts from the given number, then clicks the status
     * button that starts the lookup.
     */
    private static void check(PnrActivity pnr, String number) {
        ((EditText) pnr.findViewById(R.id.pnr_et)).setText(number);
        pnr.findViewById(R.id.status_layout).performClick();
    }

    private static String day(int daysAhead) {
        // Journey dates are today plus an offset in dd-MM-yyyy to match the ticket text; day(3) is
        // three days from today and day(-1) is yesterday.
        return LocalDate.now().plusDays(daysAhead).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    @Test
    public void bookedPnrSlidesInTheTicketWithEachPassengersSeatOrStatus() {
        PnrActivity pnr = fromHub(R.id.pnr_layout, PnrActivity.class);
        check(pnr, "2826178574");
        View ticket = pnr.findViewById(R.id.ticket_layout);
        waitFor(() -> ticket.getVisibility() == View.VISIBLE);
        // texts lists every text in the ticket in order: train, PNR, station codes with their
        // labels, date and chart state, then one seat or status per passenger, so two berths and
        // one waitlist make three passengers.
        assertEquals(Arrays.asList("12952- MUMBAI RAJDHANI", "PNR 2826178574", "From: ", "NDLS", "   To: ", "MMCT",
                "Date of Journey: ", day(3), "Chart Not Prepared", "B2 - 42 - MB", "B2 - 43 - UB", "GNWL 14"), texts(ticket));

        check(pnr, "4512309876");
        // The ticket is still visible from the first lookup, so the wait is on a text that only
        // the new answer shows.
        waitForText(pnr, "GNWL 2");
        assertEquals(Arrays.asList("12301- HOWRAH RAJDHANI", "PNR 4512309876", "From: ", "HWH", "   To: ", "NDLS",
                "Date of Journey: ", day(-1), "Chart Prepared", "RAC 3", "GNWL 2"), texts(ticket));

        // Booking statuses of one and two fields: cancelled and waitlisted.
        check(pnr, "7340215968");
        waitForText(pnr, "GNWL 5");
        assertEquals(Arrays.asList("12002- NDLS BPL SHATABDI", "PNR 7340215968", "From: ", "NDLS", "   To: ", "BPL",
                "Date of Journey: ", day(-2), "Chart Prepared", "CAN", "GNWL 5"), texts(ticket));
    }

    @Test
    public void emptyOrUnknownPnrIsTurnedDown() {
        PnrActivity pnr = Robolectric.setupActivity(PnrActivity.class);
        check(pnr, "2826178574");
        waitFor(() -> pnr.findViewById(R.id.ticket_layout).getVisibility() == View.VISIBLE);
        check(pnr, "");
        // An empty number is refused on the field itself and no request starts, so progress stays
        // hidden.
        assertEquals("Can't be Empty", ((EditText) pnr.findViewById(R.id.pnr_et)).getError().toString());
        assertEquals(View.GONE, pnr.findViewById(R.id.progress_layout).getVisibility());

        check(pnr, "1234567890");
        // An unknown number shows its message, hides the ticket shown before and ends the wait.
        waitForText(pnr, "PNR Flashed else Deleted");
        assertEquals(View.GONE, pnr.findViewById(R.id.ticket_layout).getVisibility());
        assertEquals(View.GONE, pnr.findViewById(R.id.progress_layout).getVisibility());

        ReplacementServer.failing = true;
        try {
            check(pnr, "2826178574");
            // A failing server must still end with the progress view hidden.
            waitFor(() -> pnr.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        } finally {
            ReplacementServer.failing = false;
        }
    }
}
