/*
 * Robolectric tests of MeMyWishListActivity, the saved-items list. The helpers post forms straight
 * to the server the app uses, so a test can create a user with logInNewUser, seed or read that
 * user's items through me.set and me.get, and compare the server's state with the rows shown. rows
 * waits until adapter count, laid-out children and layout state agree, then reads each row's texts
 * through Screens.texts. ReplacementServer.failing and Screens.offline switch off the server or
 * the connection to check the error layouts.
 */
package com.obrovia.brain.activities;

import static com.obrovia.brain.Screens.offline;
import static com.obrovia.brain.Screens.texts;
import static com.obrovia.brain.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obrovia.brain.R;
import com.obrovia.brain.Screens;
import com.obrovia.brain.app.App;
import com.obrovia.brain.constant.Constant;
import com.obrovia.brain.stubs.ReplacementServer;
import com.obrovia.brain.utils.SharedPreference;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The 1000dp height gives room for a header and three items to be laid out as children at the same
 * time, which rows needs because it reads them through getChildAt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MeMyWishListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    /** Posts a form to the replacement server, as the app's requests do, and returns its answer. */
    static JSONObject post(String endpoint, String form) throws Exception {
        // Appending the endpoint to Constant.API_URL sends these posts to the same server the
        // screens call. setDoOutput makes the connection a POST whose body is the form.
        HttpURLConnection connection = (HttpURLConnection) new URL(Constant.API_URL + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reads the whole response as UTF-8 and parses it as one JSON object. A reply that is not
        // JSON throws.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Signs a fresh user up on the server and logs them in on the device; returns the id. */
    public static String logInNewUser() throws Exception {
        // nanoTime in the email keeps each sign-up unique, because a registered email is refused.
        // The returned id is stored as user_id so the screen loads this user's list.
        String id = post("other.signUp", "name=Tester&password=p&phone=1&email=t" + System.nanoTime() + "@example.com").getString("id");
        SharedPreference.getInstance(RuntimeEnvironment.getApplication()).putString("user_id", id);
        return id;
    }

    /** The texts of each row once the list has the given number of rows (header included). */
    static List<List<String>> rows(MeMyWishListActivity me, int count) {
        RecyclerView list = me.findViewById(R.id.my_wishlist_recycler_view);
        // All three conditions must hold before reading, so that getChildAt returns bound,
        // laid-out rows. For example, three saved items plus the header give count 4.
        waitFor(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count && !list.isLayoutRequested());
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    @Test
    public void meShowsTheUsersListAndEachRowOpensItsDetailScreen() {
        // The distances shown in the rows are measured from these central Delhi coordinates.
        Location here = new Location("test");
        here.setLatitude(28.6139);
        here.setLongitude(77.2090);
        App.getInstance().setSelectedCity("Delhi");
        App.getInstance().setLocation(here);
        SharedPreference prefs = SharedPreference.getInstance(RuntimeEnvironment.getApplication());
        // Stores user 1 with the name and email that the header row must show.
        prefs.putString("user_id", "1");
        prefs.putString("user_name", "Asha Verma");
        prefs.putString("user_email", "asha@example.com");
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.me_layout).performClick();
        // Opens the list through the intent the me tile starts, so the logged-in path is the one
        // being tested.
        MeMyWishListActivity me = Robolectric.buildActivity(MeMyWishListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        assertEquals(Arrays.asList(
                Arrays.asList("Asha Verma", "asha@example.com", "My List"),
                Arrays.asList("India Gate", "Delhi", "2 km", "Delete"),
                Arrays.asList("Karim's", "Delhi", "4.66 km", "Delete"),
                Arrays.asList("Select Citywalk", "Delhi", "9.54 km", "Delete")), rows(me, 4));
        RecyclerView list = me.findViewById(R.id.my_wishlist_recycler_view);
        // Each item row must open the detail screen for its kind, with the matching selId. Row i+1
        // is used because row 0 is the header.
        Class<?>[] details = {TouristAttractionDetailActivity.class, RestaurantDetailActivity.class, MallDetailActivity.class};
        String[] ids = {"3", "1", "1"};
        for (int i = 0; i < details.length; i++) {
            list.getChildAt(i + 1).findViewById(R.id.image_layout).performClick();
            Intent intent = shadowOf(me).getNextStartedActivity();
            assertEquals(details[i].getName(), intent.getComponent().getClassName());
            assertEquals(ids[i], intent.getStringExtra("selId"));
        }
    }

    @Test
    public void deleteRemovesTheRowHereAndOnTheServer() throws Exception {
        String id = logInNewUser();
        // Seeds three items of types 1, 2 and 4 for the new user directly on the server.
        for (String item : new String[] {"item_id=3&item_type=1", "item_id=1&item_type=2", "item_id=2&item_type=4"}) {
            post("me.set", "user_id=" + id + "&" + item);
        }
        MeMyWishListActivity me = Robolectric.setupActivity(MeMyWishListActivity.class);
        RecyclerView list = me.findViewById(R.id.my_wishlist_recycler_view);
        // Waits for the header and all three seeded rows before anything is deleted.
        rows(me, 4);
        list.getChildAt(1).findViewById(R.id.del_layout).performClick();
        // After each delete the remaining rows move up, so row 1 is always the next one to delete.
        // These rows carry no distance text.
        assertEquals(Arrays.asList("Karim's", "Delhi", "Delete"), rows(me, 3).get(1));
        list.getChildAt(1).findViewById(R.id.del_layout).performClick();
        assertEquals(Arrays.asList("DLF Promenade", "Delhi", "Delete"), rows(me, 2).get(1));

        // The server-side delete completes later than the row removal, so me.get is polled until
        // one item is left.
        waitFor(() -> savedOn(id).optJSONArray("data").length() == 1);
        assertEquals("DLF Promenade", savedOn(id).getJSONArray("data").getJSONObject(0).getString("name"));
        list.getChildAt(1).findViewById(R.id.del_layout).performClick();
        // Removing the last item must show the empty layout at once.
        assertEquals(View.VISIBLE, me.findViewById(R.id.no_items_layout).getVisibility());

        waitFor(() -> savedOn(id).optJSONArray("data").length() == 0);
        // A fresh screen opened on an empty list must also show the empty layout and hold only the
        // header row.
        MeMyWishListActivity empty = Robolectric.setupActivity(MeMyWishListActivity.class);
        waitFor(() -> empty.findViewById(R.id.no_items_layout).getVisibility() == View.VISIBLE);
        assertEquals(1, rows(empty, 1).size());

        // failing is static and shared, so the finally block resets it even if the check fails.
        ReplacementServer.failing = true;
        try {
            MeMyWishListActivity failed = Robolectric.setupActivity(MeMyWishListActivity.class);
            waitFor(() -> failed.findViewById(R.id.no_internet_layout).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, failed.findViewById(R.id.progress_layout).getVisibility());
        } finally {
            ReplacementServer.failing = false;
        }
        // Offline, the screen must skip the progress layout and show the no-internet layout
        // straight away, without any waiting.
        offline(RuntimeEnvironment.getApplication());
        MeMyWishListActivity away = Robolectric.setupActivity(MeMyWishListActivity.class);
        assertEquals(View.GONE, away.findViewById(R.id.progress_layout).getVisibility());
        assertEquals(View.VISIBLE, away.findViewById(R.id.no_internet_layout).getVisibility());
    }

    /**
     * Wraps the checked exception in an AssertionError so that post can be called from inside
     * waitFor lambdas.
     */
    private static JSONObject savedOn(String id) {
        try {
            return post("me.get", "user_id=" + id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
