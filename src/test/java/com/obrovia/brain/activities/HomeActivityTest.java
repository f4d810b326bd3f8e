/*
 * Robolectric tests that drive HomeActivity and the screens it starts, against a local server that
 * Screens.startServer starts once per class. Each test builds a fresh activity and clicks a tile
 * or field. It then reads the intent that was started through shadowOf, or polls with
 * Screens.waitFor and waitForText until network results arrive. The city test goes from
 * HomeActivity to CitySelectActivity and back by handing the select screen's result intent to
 * receiveResult, then cycles the lifecycle. The hotel and flight checks feed the started intent
 * straight into HotelActivity, so its WebView load can be compared with the intent's pass_url.
 */
package com.obrovia.brain.activities;

import static com.obrovia.brain.Screens.waitFor;
import static com.obrovia.brain.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.obrovia.brain.R;
import com.obrovia.brain.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Runs once, before the first activity of any test in the class is built.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    @Test
    public void launcherShowsWhereTo() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals("Where To?", ((TextView) home.findViewById(R.id.city_tv)).getText().toString());
    }

    /** Each screen's requests go through one queue, so opening a screen again starts no threads. */
    @Test
    public void reopeningAScreenStartsNoNewRequestThreads() {
        // Earlier tests in the same JVM may already have left dispatcher threads alive, so only
        // the growth from this count is checked.
        long before = requestThreads();
        for (int open = 0; open < 3; open++) {
            Robolectric.buildActivity(CitySelectActivity.class).setup();
        }
        // A Volley queue starts four dispatchers by default, so one shared queue adds at most 4.
        // Three separate queues would add 12 and fail here.
        assertTrue(requestThreads() - before <= 4);
    }

    /**
     * Takes a snapshot of every live thread from the keys of the stack-trace map and counts those
     * that are Volley NetworkDispatcher instances.
     */
    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void pickedCityShowsAndIsKeptWithItsImage() {
        // Keeps the controller so this same instance can later be paused, stopped and restarted.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.where_to_layout).performClick();
        // The where-to tap must start the select screen for a result. Its intent and code 146 are
        // reused later when the result is delivered with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CitySelectActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(146, request.requestCode);

        // Builds the select screen from the exact intent home sent, so any extras it carries
        // arrive.
        CitySelectActivity select = Robolectric.buildActivity(CitySelectActivity.class, request.intent).setup().get();
        AutoCompleteTextView cityField = select.findViewById(R.id.select_city_at);
        // The adapter is not there at once, so text is typed only after it appears.
        waitFor(() -> cityField.getAdapter() != null);
        cityField.setText("De");
        // Typing "De" must narrow the suggestions to exactly one, Delhi.
        waitFor(() -> cityField.getAdapter().getCount() == 1);
        assertEquals("Delhi", cityField.getAdapter().getItem(0));
        cityField.setText("Delhi");
        // The click listener reads from an AdapterView, so a throwaway ListView over the same
        // adapter stands in as the parent for position 0.
        ListView list = new ListView(select);
        list.setAdapter(cityField.getAdapter());
        cityField.getOnItemClickListener().onItemClick(list, null, 0, 0);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        // Hands the select screen's result intent back to home, as if returning to it.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("Delhi", ((TextView) home.findViewById(R.id.city_tv)).getText().toString());

        // A full pause-to-resume cycle checks that the city is shown again afterwards, not merely
        // still sitting in the view.
        controller.pause().stop().restart().start().resume();
        assertEquals("Delhi", ((TextView) home.findViewById(R.id.city_tv)).getText().toString());
        ImageView header = home.findViewById(R.id.header_img);
        // The server's city image is 96 px wide; the placeholder shown on a failed load is not.
        waitFor(() -> header.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 96);
    }

    @Test
    public void tilesNeedACityAndAConnection() {
        // A fresh home screen has no city yet, so the tourist tile must show the no-city message
        // instead of starting anything.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.tourist_layout).performClick();
        waitForText(home, "City not selected! Please select City");

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline. The train tile then shows the
        // no-connection message, even though no city has been picked.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.findViewById(R.id.train_layout).performClick();
        waitForText(home, "No Internet!!! Please Check Connection");
    }

    @Test
    public void hotelAndFlightTilesLoadTheirAddress() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Both tiles must start an intent that carries a pass_url extra.
        for (int tile : new int[]{R.id.hotel_layout, R.id.flight_layout}) {
            home.findViewById(tile).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            String passUrl = intent.getStringExtra("pass_url");
            assertNotNull(passUrl);
            // HotelActivity serves both tiles. Its WebView's last loaded URL must equal that
            // extra.
            HotelActivity hotel = Robolectric.buildActivity(HotelActivity.class, intent).setup().get();
            WebView web = hotel.findViewById(R.id.hotel_web);
            assertEquals(passUrl, shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void meOpensLoginWhenNobodyIsLoggedIn() {
        // A fresh app has no stored user, so the me tile must lead to LoginActivity.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.me_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
