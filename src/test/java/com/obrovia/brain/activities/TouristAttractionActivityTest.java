/*
 * Tests the attraction list, the explore categories and the attraction detail screen against the
 * stub server, and holds static helpers that SearchActivityTest also imports. home sets up
 * HomeActivity and writes the city and optional location into the App singleton, and open clicks a
 * view and builds whichever activity the click started. waitForRows and shown then poll or read
 * the resulting views. Because city and location live in App, each test sets them before opening a
 * screen from home.
 */
package com.obrovia.brain.activities;

import static com.obrovia.brain.Screens.nextScreen;
import static com.obrovia.brain.Screens.offline;
import static com.obrovia.brain.Screens.row;
import static com.obrovia.brain.Screens.tap;
import static com.obrovia.brain.Screens.waitFor;
import static com.obrovia.brain.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import com.obrovia.brain.R;
import com.obrovia.brain.Screens;
import com.obrovia.brain.app.App;
import com.obrovia.brain.stubs.ReplacementServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouristAttractionActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    /** Home with the city chosen and, when lat is given, a location known. */
    static HomeActivity home(String city, double lat, double lng) {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        App.getInstance().setSelectedCity(city);
        // NaN means no location: the App location is then not set here and keeps whatever it held.
        if (!Double.isNaN(lat)) {
            Location location = new Location("network");
            location.setLatitude(lat);
            location.setLongitude(lng);
            App.getInstance().setLocation(location);
        }
        return home;
    }

    /** Clicks the view and builds the screen it starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from, View view) {
        view.performClick();
        // The cast is unchecked, so if the started activity is not the caller's T the
        // ClassCastException shows up at the caller's assignment.
        return (T) next(from);
    }

    /**
     * Takes the next intent that from started, loads the named class and runs it through
     * Robolectric's setup with that same intent, so its extras reach the new screen.
     */
    static Activity next(Activity from) {
        Intent intent = nextScreen(from);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // An unloadable class name fails the test as an assertion instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    static RecyclerView waitForRows(Activity activity, int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        // Waits for an exact count, not a minimum, and checks for null first because the adapter
        // may not be set before data arrives.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Scrolls the list to its end, which asks for the next page. */
    static void scrollToEnd(RecyclerView list) {
        // RecyclerView stops at its last row, so the large offset ends at the bottom whatever the
        // list's length.
        list.scrollBy(0, 100000);
    }

    /**
     * Only VISIBLE counts: INVISIBLE and GONE both read as not shown, and an id missing from the
     * screen throws.
     */
    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void attractionsOfTheCityComeNearestFirstAndPageOnAtTheEndOfTheList() {
        HomeActivity home = home("Delhi", 28.6139, 77.2090);
        TouristAttractionActivity list = open(home, home.findViewById(R.id.tourist_layout));
        // The first page holds ten attractions; row 0 lists name, category, area, distance from
        // the given point and rating, followed by further texts.
        RecyclerView rows = waitForRows(list, R.id.ta_recycler_view, 10);
        assertEquals(Arrays.asList("National Museum", "Museums", "Janpath", "1.04 km", "4.4", "Things to Do", "Harappan gallery"), row(rows, 0));

        scrollToEnd(rows);
        // Reaching the end loads a second page of four, giving fourteen rows.
        waitFor(() -> rows.getAdapter().getItemCount() == 14);
        // The farthest comes last, its rating of 4.0 shown as "4".
        assertEquals(Arrays.asList("Garden of Five Senses", "Parks & Gardens", "Saket", "11.22 km", "4", "Things to Do", "Flower festival"), row(rows, 13));
        // Scrolling back a little and to the end again asks for another page: progress shows and
        // hides, yet the count stays at fourteen because no further rows arrive.
        rows.scrollBy(0, -300);
        scrollToEnd(rows);
        assertTrue(shown(list, R.id.progress_layout));
        waitFor(() -> !shown(list, R.id.progress_layout));
        assertEquals(14, rows.getAdapter().getItemCount());

        tap(rows, 13);
        Intent detail = nextScreen(list);
        assertEquals(TouristAttractionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Row 13 is the attraction with id 10, so the intent carries the row's own id and name,
        // not its position.
        assertEquals("10", detail.getStringExtra("selId"));
        assertEquals("Garden of Five Senses", detail.getStringExtra("selPlaceName"));
    }

    @Test
    public void aCityWithoutAttractionsShowsNoItemsAndALostConnectionNoInternet() {
        // Shimla yields no attractions and no location is set, so the list ends on the no-items
        // view.
        HomeActivity home = home("Shimla", Double.NaN, 0);
        TouristAttractionActivity shimla = open(home, home.findViewById(R.id.tourist_layout));
        waitFor(() -> shown(shimla, R.id.no_items_layout));

        App.getInstance().setSelectedCity("Delhi");
        // The same home opens the list again after App's city changes, so the city is read when
        // the list opens.
        TouristAttractionActivity delhi = open(home, home.findViewById(R.id.tourist_layout));
        RecyclerView rows = waitForRows(delhi, R.id.ta_recycler_view, 10);
        // The explore screen is started here but built only after offline, so it must come up on
        // no-internet; scrolling the Delhi list, already loaded, then shows the same view there.
        home.findViewById(R.id.explore_layout).performClick();
        offline(delhi);
        assertTrue(shown(next(home), R.id.no_internet_layout));
        scrollToEnd(rows);
        assertTrue(shown(delhi, R.id.no_internet_layout));
    }

    @Test
    public void exploreListsCategoriesAndACategoryListsItsAttractionsOfAllCities() {
        HomeActivity home = home("Delhi", Double.NaN, 0);
        TouristAttractionCategories explore = open(home, home.findViewById(R.id.explore_layout));
        RecyclerView categories = waitForRows(explore, R.id.ta_categories_rv, 4);
        // Four categories load; the fourth, at position 3, is Religious Places.
        assertEquals(Arrays.asList("Religious Places"), row(categories, 3));

        TouristAttractionActivity religious = open(explore, categories.getLayoutManager().findViewByPosition(3));
        // Opening position 3 passes cat_id 4 and titles the screen Explore instead of a city.
        assertEquals("4", religious.getIntent().getStringExtra("cat_id"));
        assertEquals("Explore", religious.getSupportActionBar().getTitle());
        RecyclerView rows = waitForRows(religious, R.id.ta_recycler_view, 5);
        // The city stands in the type's place; without a location every distance is 0.
        assertEquals(Arrays.asList("Siddhivinayak Temple", "Mumbai", "Prabhadevi", "0 km", "4.7", "Things to Do", "Tuesday darshan"), row(rows, 4));
    }

    @Test
    public void detailShowsTheFactsGallerySimilarPlacesAndMapAndAddsToMyList() {
        HomeActivity home = home("Delhi", 28.6139, 77.2090);
        TouristAttractionActivity list = open(home, home.findViewById(R.id.tourist_layout));
        // Row 3 of the Delhi list is India Gate; the detail fills in after its own request, hence
        // the wait on the name.
        tap(waitForRows(list, R.id.ta_recycler_view, 10), 3);
        TouristAttractionDetailActivity gate = (TouristAttractionDetailActivity) next(list);
        waitFor(() -> text(gate, R.id.ta_name).equals("India Gate"));
        // Rating, location, distance, architect and year land in their views, and the architect
        // row shows because a name is present.
        assertEquals(Arrays.asList("4.7", "Rajpath, Delhi", "2 km", "Edwin Lutyens", "1931"), Arrays.asList(text(gate, R.id.rating_tv),
                text(gate, R.id.ta_location), text(gate, R.id.ta_distance), text(gate, R.id.architect_name_text), text(gate, R.id.built_year_text)));
        assertTrue(shown(gate, R.id.architect_layout));
        // The detail also has three gallery pages, an AdView as the first child of add_container
        // and a map marker at the place's coordinates.
        assertEquals(3, ((ViewPager) gate.findViewById(R.id.image_pager_layout)).getAdapter().getCount());
        assertTrue(((ViewGroup) gate.findViewById(R.id.add_container)).getChildAt(0) instanceof AdView);
        assertEquals(Arrays.asList(28.6129, 77.2295), marker(gate));
        RecyclerView similar = waitForRows(gate, R.id.similar_place_recycler, 5);
        assertEquals(Arrays.asList("Qutub Minar"), row(similar, 1));

        gate.findViewById(R.id.add_my_list).performClick();
        // With nobody logged in, adding to my list only shows a log-in message.
        waitForText(gate, "Please log in first");

        // Tapping a similar place opens another detail screen from the detail one.
        tap(similar, 1);
        TouristAttractionDetailActivity qutub = (TouristAttractionDetailActivity) next(gate);
        waitFor(() -> text(qutub, R.id.ta_name).equals("Qutub Minar"));
        // Qutub Minar has no architect on record: the row is hidden.
        assertFalse(shown(qutub, R.id.architect_layout));
        assertEquals(Arrays.asList(28.5245, 77.1855), marker(qutub));

        // Offline nothing loads, and "add to my list" must not fail for want of the detail.
        offline(gate);
        tap(similar, 1);
        TouristAttractionDetailActivity offline = (TouristAttractionDetailActivity) next(gate);
        assertFalse(shown(offline, R.id.progress_layout));
        offline.findViewById(R.id.add_my_list).performClick();
        waitForText(offline, "Please log in first");
    }

    @Test
    public void detailOfAnUnknownPlaceStaysEmptyAndAFailedRequestSaysSo() {
        TouristAttractionDetailActivity unknown = detail("99");
        // Id 99 is unknown: loading ends but the gallery pager has no child views.
        waitFor(() -> !shown(unknown, R.id.progress_layout));
        assertEquals(0, ((ViewPager) unknown.findViewById(R.id.image_pager_layout)).getChildCount());

        ReplacementServer.failing = true;
        try {
            TouristAttractionDetailActivity down = detail("1");
            waitForText(down, "No Internet Connection");
            assertFalse(shown(down, R.id.progress_layout));
        } finally {
            ReplacementServer.failing = false;
        }
    }

    /**
     * Builds the detail screen directly with the extras it reads, the coordinates given as
     * strings, without going through the list.
     */
    static TouristAttractionDetailActivity detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TouristAttractionDetailActivity.class).putExtra("selId", id)
                .putExtra("selPlaceName", "X").putExtra("selPlaceType", "Monuments").putExtra("selPlaceCity", "Delhi")
                .putExtra("selPlaceState", "Delhi").putExtra("lat", "0").putExtra("lng", "0");
        return Robolectric.buildActivity(TouristAttractionDetailActivity.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the list right after getMapAsync, so it holds the first marker's latitude and
     * longitude only if the callback has already run; otherwise the caller gets an empty list.
     */
    static List<Double> marker(TouristAttractionDetailActivity detail) {
        List<Double> position = new ArrayList<>();
        ((SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(map -> {
            LatLng at = map.getMarkerPositions().get(0);
            position.add(at.latitude);
            position.add(at.longitude);
        });
        return position;
    }
}
