/*
 * Drives the city place screens under Robolectric against the replacement server. A home tile
 * opens a list, the list loads pages of rows, a tap opens the detail screen, and the tests check
 * its texts, gallery pages, map marker, ad container and "add to my list" prompt. The chosen city
 * and location are set on App.getInstance() before a screen is built, because the screens read
 * them on start. Answers come from other threads, so every check on loaded content goes through
 * Screens.waitFor. ReplacementServer.failing is a static switch; each test that sets it clears it
 * in a finally block so a failed assertion cannot leave the server failing for later tests.
 */
package com.obrovia.brain.activities;

import static com.obrovia.brain.Screens.next;
import static com.obrovia.brain.Screens.offline;
import static com.obrovia.brain.Screens.online;
import static com.obrovia.brain.Screens.row;
import static com.obrovia.brain.Screens.tap;
import static com.obrovia.brain.Screens.texts;
import static com.obrovia.brain.Screens.waitFor;
import static com.obrovia.brain.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.obrovia.brain.R;
import com.obrovia.brain.Screens;
import com.obrovia.brain.app.App;
import com.obrovia.brain.stubs.ReplacementServer;
import com.obrovia.brain.utils.PhotoViewActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Restaurants, night life, malls with their shops, markets and transportation of the chosen city. */
@RunWith(RobolectricTestRunner.class)
public class CityPlacesTest {

    /** The five place lists that open on the chosen city alone. */
    static final List<Class<? extends Activity>> LISTS = Arrays.asList(RestaurantActivity.class, NightLifeActivity.class,
            MallActivity.class, MarketActivity.class, TransportationActivity.class);

    /**
     * retainAll against this list keeps the feature labels a detail screen shows in their screen
     * order, so the equality checks below test both which features appear and their order.
     */
    static final List<String> FEATURES = Arrays.asList("Air Conditioned", "Bar", "Cards Accepted", "Dance Floor", "Home Delivery",
            "Drinks", "Hookah", "Live Performance", "Parking", "Reservation", "Smoking Area", "Take Away", "Valet Parking", "Wi-Fi");

    /**
     * Screens.startServer sets the server's system properties only on the first call, so each test
     * class may call it and all share one server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    @Test
    public void restaurantsPageAndOpenWithFeaturesOffersMenuAndPhoto() {
        RestaurantActivity list = fromHome(R.id.restaurant_layout, RestaurantActivity.class);
        RecyclerView rows = pages(list, R.id.restaurant_recycler_view);
        // Row 11 is the last of the 12 rows loaded by pages, so it only exists if the second page
        // arrived; row 1 then makes show scroll back to it.
        assertEquals(Arrays.asList("Paranthe Wali Gali Stalls", "Chandni Chowk", "5.13 km", "4.1", "Rs 300 for two"), row(rows, 11));
        assertEquals(Arrays.asList("Saravana Bhavan", "Connaught Place", "2.1 km", "4.2", "Rs 500 for two"), row(rows, 1));
        // The restaurant's distance is measured from the fix fromHome stores in central Delhi,
        // giving "2.1 km" here.
        tap(rows, 1);

        RestaurantDetailActivity detail = next(list, RestaurantDetailActivity.class);
        waitForText(detail, "Saravana Bhavan");
        List<String> shown = texts(detail);
        assertTrue(shown.containsAll(Arrays.asList("4.2", "2.1 km", "Connaught Place", "P 15/90 Connaught Circus",
                "Free filter coffee with thali", "Mini tiffin at Rs 99 till 11")));
        assertFalse(shown.contains("Family thali for four 10% off"));
        // After this, shown holds only the texts found in FEATURES, in the order the screen lays
        // them out.
        shown.retainAll(FEATURES);
        assertEquals(Arrays.asList("Air Conditioned", "Cards Accepted", "Take Away"), shown);
        // Two gallery pages, a marker at the restaurant's coordinates, then the ad container and
        // the login prompt of "add to my list".
        galleryMapAndList(detail, 2, 28.6315, 77.2167);

        RecyclerView menu = detail.findViewById(R.id.menu_recycler_view);
        // Menu rows arrive after the detail answer; waiting for both laid out rows lets tap find
        // row 1 on screen.
        waitFor(() -> menu.getChildCount() == 2);
        tap(menu, 1);
        PhotoViewActivity photo = next(detail, PhotoViewActivity.class);
        // The photo screen receives the tapped menu image's address as the "img_url" extra; only
        // its path end is checked since the host comes from the server's base URL.
        assertTrue(photo.getIntent().getStringExtra("img_url").endsWith("/img/rest4_menu2.png"));
        // The photo screen's image has no id here, so it is taken as the first child of the
        // content frame.
        ImageView image = (ImageView) ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0);
        // Passes only once the image view holds a decoded bitmap 96 pixels wide, that is, the
        // served menu image has been fetched and set.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96);
    }

    @Test
    public void nightLifePagesAndOpensWithItsFeatures() {
        NightLifeActivity list = fromHome(R.id.night_life_layout, NightLifeActivity.class);
        RecyclerView rows = pages(list, R.id.night_life_recycler_view);
        assertEquals(Arrays.asList("Kitty Su", "Barakhamba Road", "2.27 km", "4.3", "Rs 4000 for two"), row(rows, 0));
        tap(rows, 0);

        NightLifeDetailActivity detail = next(list, NightLifeDetailActivity.class);
        // This offer text only appears once the detail answer is shown, so the features read next
        // are the loaded ones.
        waitForText(detail, "Ladies night on Wednesdays");
        List<String> shown = texts(detail);
        shown.retainAll(FEATURES);
        assertEquals(Arrays.asList("Air Conditioned", "Bar", "Cards Accepted", "Dance Floor", "Drinks", "Valet Parking"), shown);
        galleryMapAndList(detail, 2, 28.6295, 77.224);
    }

    @Test
    public void mallsPageAndOpenWithFactsAndAd() {
        MallActivity list = fromHome(R.id.malls_layout, MallActivity.class);
        RecyclerView rows = pages(list, R.id.mall_recycler_view);
        // Mall rows carry four texts: name, area, distance and rating, with no price for two.
        assertEquals(Arrays.asList("Ansal Plaza", "Andrews Ganj", "6.72 km", "3.8"), row(rows, 0));
        tap(rows, 0);

        MallDetailActivity detail = next(list, MallDetailActivity.class);
        waitForText(detail, "Khel Gaon Marg");
        assertTrue(texts(detail).containsAll(Arrays.asList("Ansal Plaza", "3.8", "6.72 km", "South Extension", "10:00 - 21:30",
                "Ansal Plaza, a shopping mall in Andrews Ganj, Delhi.")));
        galleryMapAndList(detail, 3, 28.5546, 77.2221);
    }

    @Test
    public void mallDetailShowsTheShopsUnderItsLabel() {
        // Opens the mall detail screen directly: "selId" "1" with the name and coordinates selects
        // the mall whose shops are listed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallDetailActivity.class)
                .putExtra("selId", "1").putExtra("selMallName", "Select Citywalk").putExtra("lat", "28.5286").putExtra("lng", "77.219");
        MallDetailActivity detail = Robolectric.buildActivity(MallDetailActivity.class, intent).setup().get();
        RecyclerView shops = detail.findViewById(R.id.shop_recycler_view);
        // Eleven items with child 0 holding a three page slider: position 0 is the mall's header
        // and positions 1 to 10 are the first page of shops.
        waitFor(() -> shops.getAdapter().getItemCount() == 11 && shops.getChildCount() > 1);
        assertEquals(3, ((ViewPager) shops.getChildAt(0).findViewById(R.id.slider_layout)).getAdapter().getCount());
        assertEquals(Arrays.asList("Marks & Spencer", "Select Citywalk, Saket", "4.3", "Flat 30% off on winter wear"), row(shops, 1));
        // The progress overlay is a sibling of the shop list, found through the list's parent.
        View progress = ((View) shops.getParent()).findViewById(R.id.progress_layout);
        // Each pass scrolls to the end and waits for the progress overlay to hide; afterwards the
        // count is 13, the header plus 10 and then 2 shops, with Levi's last at position 12.
        for (int scroll = 0; scroll < 2; scroll++) {
            shops.scrollBy(0, 100000);
            waitFor(() -> progress.getVisibility() == View.GONE);
        }
        assertEquals(13, shops.getAdapter().getItemCount());
        assertEquals("Levi's", row(shops, 12).get(0));
    }

    @Test
    public void marketsPageAndOpenWithFactsAndAd() {
        MarketActivity list = fromHome(R.id.market_layout, MarketActivity.class);
        RecyclerView rows = pages(list, R.id.market_recycler_view);
        assertEquals(Arrays.asList("Janpath Market", "Connaught Place", "1.68 km", "4"), row(rows, 0));
        tap(rows, 0);

        MarketDetailActivity detail = next(list, MarketDetailActivity.class);
        waitForText(detail, "Tibetan handicrafts, jewellery and clothes.");
        assertTrue(texts(detail).containsAll(Arrays.asList("Janpath Market", "4", "1.68", "Janpath", "10:30 - 20:00")));
        galleryMapAndList(detail, 2, 28.6264, 77.2187);
    }

    @Test
    public void transportationPagesAndOpensWithoutAddToMyList() {
        TransportationActivity list = fromHome(R.id.transportation_layout, TransportationActivity.class);
        RecyclerView rows = pages(list, R.id.transportation_recycler_view);
        // Transportation rows carry three texts: name, area and distance, with no rating or price.
        assertEquals(Arrays.asList("Central Secretariat Metro Station", "Rajpath Area", "0.31 km"), row(rows, 0));
        tap(rows, 0);

        TransportationDetailActivity detail = next(list, TransportationDetailActivity.class);
        waitForText(detail, "Yellow and Violet metro lines");
        assertTrue(texts(detail).containsAll(Arrays.asList("Central Secretariat Metro Station", "0.31 km", "Central Secretariat")));
        // The transportation detail layout has no "add to my list" view, so galleryMapAndList
        // skips its tap here.
        assertNull(detail.findViewById(R.id.add_my_list));
        galleryMapAndList(detail, 2, 28.6149, 77.212);
    }

    @Test
    public void unknownIdsLeaveTheDetailScreensEmpty() throws Exception {
        for (Class<? extends AppCompatActivity> screen : Arrays.asList(RestaurantDetailActivity.class, TransportationDetailActivity.class,
                MallDetailActivity.class, MarketDetailActivity.class)) {
            AppCompatActivity detail = detail(screen, "99");
            // Read through own rather than by id, because in the mall screen the shop rows reuse
            // the same view ids.
            View progress = own(detail, "progressLayout");
            waitFor(() -> progress.getVisibility() == View.GONE);
            assertEquals(0, ((ViewPager) detail.findViewById(R.id.image_pager_layout)).getChildCount());
        }
    }

    @Test
    public void detailScreensSkipAnEmptyCoverAndShowAFailedRequestAsNoInternet() throws Exception {
        for (Class<? extends AppCompatActivity> screen : Arrays.asList(RestaurantDetailActivity.class, NightLifeDetailActivity.class,
                MallDetailActivity.class, MarketDetailActivity.class, TransportationDetailActivity.class)) {
            // Place 15 of each kind, in Agra, has no cover image and one gallery image.
            ViewPager pager = detail(screen, "15").findViewById(R.id.image_pager_layout);
            // Waits until the pager has laid out a page, then expects a single page: the missing
            // cover is not added as an empty one.
            waitFor(() -> pager.getChildCount() > 0);
            assertEquals(1, pager.getAdapter().getCount());

            // With the server failing, the detail request for place 1 errors and the screen must
            // show its no internet view with the progress hidden.
            ReplacementServer.failing = true;
            try {
                AppCompatActivity down = detail(screen, "1");
                View noInternet = own(down, "noInternetLayout");
                waitFor(() -> noInternet.getVisibility() == View.VISIBLE);
                // The screen's class name is the assertion message, so a failure names which of
                // the five screens broke.
                assertEquals(screen.getSimpleName(), View.GONE, own(down, "progressLayout").getVisibility());
            } finally {
                ReplacementServer.failing = false;
            }
        }
    }

    /** Place 15 of each kind, in Agra, has no cover image: its row shows without one. */
    @Test
    public void listsAndNearMeShowAPlaceWithoutACoverImage() {
        // Set before each list is built, since every list in LISTS opens on the chosen city alone.
        App.getInstance().setSelectedCity("Agra");
        List<String> names = Arrays.asList("Pinch of Spice", "Downtown Club", "TDI Mall", "Sadar Bazaar", "Agra Cantt");
        // LISTS and names pair by index: RestaurantActivity expects "Pinch of Spice",
        // TransportationActivity "Agra Cantt".
        for (int i = 0; i < LISTS.size(); i++) {
            waitForText(Robolectric.setupActivity(LISTS.get(i)), names.get(i));
        }
        // Near me, opened from home in Agra with a fix in the city, must also list the restaurant
        // that has no cover.
        HomeActivity home = TouristAttractionActivityTest.home("Agra", 27.1612, 78.0402);
        waitForText(TouristAttractionActivityTest.open(home, home.findViewById(R.id.near_me_layout)), "Pinch of Spice");
    }

    @Test
    public void listsShowNoItemsForAnEmptyCityAndNoInternetOffline() {
        // The server has no places for Shimla, so each list finishes loading empty and shows its
        // no items view.
        App.getInstance().setSelectedCity("Shimla");
        for (Class<? extends Activity> screen : LISTS) {
            View noItems = Robolectric.setupActivity(screen).findViewById(R.id.no_items_layout);
            waitFor(() -> noItems.getVisibility() == View.VISIBLE);
        }
        offline(RuntimeEnvironment.getApplication());
        for (Class<? extends Activity> screen : LISTS) {
            // Checked straight after setup with no wait: offline, the lists show no internet at
            // once.
            assertEquals(screen.getSimpleName(), View.VISIBLE, Robolectric.setupActivity(screen).findViewById(R.id.no_internet_layout).getVisibility());
        }
    }

    @Test
    public void aFirstPageThatFailsOrCannotBeSentShowsNoInternet() {
        ReplacementServer.failing = true;
        try {
            List<RecyclerView> lists = openLists();
            // Adds a tourist attraction list opened on category "4" to the seven from openLists.
            lists.add(Robolectric.buildActivity(TouristAttractionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    TouristAttractionActivity.class).putExtra("cat_id", "4")).setup().get().findViewById(R.id.ta_recycler_view));
            for (RecyclerView rows : lists) {
                // Both must hold: the progress overlay gone and the no internet overlay shown.
                waitFor(() -> !shown(rows, R.id.progress_layout) && shown(rows, R.id.no_internet_layout));
            }
        } finally {
            ReplacementServer.failing = false;
        }
        // Offline, the first page cannot be sent, and the overlay is expected as soon as the
        // screens are set up.
        offline(RuntimeEnvironment.getApplication());
        for (RecyclerView rows : openLists()) {
            assertTrue(shown(rows, R.id.no_internet_layout));
        }
    }

    @Test
    public void aPageThatFailsOrFindsNoConnectionIsAskedForAgainAtTheNextScroll() {
        // First pages load while the server works; only the next page requests below fail.
        List<RecyclerView> lists = firstPages();
        ReplacementServer.failing = true;
        try {
            for (RecyclerView rows : lists) {
                // Scrolling to the end asks for the next page; waiting for the progress overlay to
                // hide lets the failed answer come back.
                rows.scrollBy(0, 100000);
                waitFor(() -> !shown(rows, R.id.progress_layout));
            }
        } finally {
            ReplacementServer.failing = false;
        }
        offline(RuntimeEnvironment.getApplication());
        // With no connection each further scroll must show no internet.
        for (RecyclerView rows : lists) {
            scrollAgain(rows);
            assertTrue(shown(rows, R.id.no_internet_layout));
        }
        // Back online, the item count must grow after one more scroll, so neither the failed nor
        // the unsent page was counted as loaded.
        online(RuntimeEnvironment.getApplication());
        for (RecyclerView rows : lists) {
            int before = rows.getAdapter().getItemCount();
            scrollAgain(rows);
            waitFor(() -> rows.getAdapter().getItemCount() > before);
        }
    }

    @Test
    public void eachPageIsAnnouncedWhereItsRowsGo() {
        for (RecyclerView rows : firstPages()) {
            int before = rows.getAdapter().getItemCount();
            // Holds where the next insertion must start; an array lets the anonymous observer
            // write it.
            int[] end = {before};
            rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int start, int count) {
                    // An insertion that starts where the last ended moves the mark to its end, any
                    // other sets -1 and keeps it there; e.g. before 10 and an insert at 10 of 2
                    // gives 12, matching the count, while a full refresh sends no insert and
                    // leaves 10.
                    end[0] = start == end[0] ? start + count : -1;
                }
            });
            rows.scrollBy(0, 100000);
            waitFor(() -> rows.getAdapter().getItemCount() > before);
            assertEquals(rows.getAdapter().getItemCount(), end[0]);
        }
    }

    /** The six place lists of Delhi and the shops of a mall, each just opened. */
    private static List<RecyclerView> openLists() {
        App.getInstance().setSelectedCity("Delhi");
        List<RecyclerView> lists = new ArrayList<>();
        // TouristAttractionActivity and MallDetailActivity join the five place lists; screens and
        // ids pair by index.
        List<Class<? extends Activity>> screens = Arrays.asList(RestaurantActivity.class, NightLifeActivity.class, MallActivity.class,
                MarketActivity.class, TransportationActivity.class, TouristAttractionActivity.class, MallDetailActivity.class);
        int[] ids = {R.id.restaurant_recycler_view, R.id.night_life_recycler_view, R.id.mall_recycler_view, R.id.market_recycler_view,
                R.id.transportation_recycler_view, R.id.ta_recycler_view, R.id.shop_recycler_view};
        for (int i = 0; i < ids.length; i++) {
            // Every screen gets the same extras; the mall detail screen reads them as Select
            // Citywalk at its coordinates, as in mallDetailShowsTheShopsUnderItsLabel.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screens.get(i)).putExtra("selId", "1")
                    .putExtra("selMallName", "Select Citywalk").putExtra("lat", "28.5286").putExtra("lng", "77.219");
            lists.add(Robolectric.buildActivity(screens.get(i), intent).setup().get().findViewById(ids[i]));
        }
        return lists;
    }

    /** The lists with their first page shown. */
    private static List<RecyclerView> firstPages() {
        List<RecyclerView> lists = openLists();
        for (RecyclerView rows : lists) {
            // More than one laid out child with the progress overlay hidden means the first page
            // is shown and a further scroll will ask for the next.
            waitFor(() -> rows.getChildCount() > 1 && !shown(rows, R.id.progress_layout));
        }
        return lists;
    }

    /** Scrolls back a little and to the end again, which asks for the next page. */
    private static void scrollAgain(RecyclerView rows) {
        // A list already at its end does not move on another scrollBy and so reports no scroll;
        // stepping back first lets the second call move and reach the end again.
        rows.scrollBy(0, -300);
        rows.scrollBy(0, 100000);
    }

    /** Whether the overlay laid over the list is shown. */
    private static boolean shown(RecyclerView rows, int overlay) {
        // The overlays are siblings of the list, so they are looked up from its parent rather than
        // the activity.
        return ((View) rows.getParent()).findViewById(overlay).getVisibility() == View.VISIBLE;
    }

    /** Opens the detail screen on the place with the id. */
    private static AppCompatActivity detail(Class<? extends AppCompatActivity> screen, String id) {
        // Carries the extras the detail screens read, every name as "X" and both coordinates as
        // "0", so only selId varies.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("selId", id).putExtra("selRestaurantName", "X")
                .putExtra("selName", "X").putExtra("selMallName", "X").putExtra("lat", "0").putExtra("lng", "0");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen's own view in the field, however its name is cased: the mall's shop list has views under the same ids. */
    private static View own(AppCompatActivity detail, String field) throws IllegalAccessException {
        // Matches the field name ignoring case, so "progressLayout" finds the field whatever the
        // screen's casing.
        for (Field f : detail.getClass().getDeclaredFields()) {
            if (f.getName().equalsIgnoreCase(field)) {
                return (View) f.get(detail);
            }
        }
        // No such field: the name is the assertion message.
        throw new AssertionError(field);
    }

    /** Home with Delhi chosen and a fix in central Delhi; a tap on the tile opens the list. */
    private static <T extends Activity> T fromHome(int tile, Class<T> screen) {
        // With Delhi chosen and this fix stored, the rows' distances are measured from central
        // Delhi.
        App.getInstance().setSelectedCity("Delhi");
        Location here = new Location("network");
        here.setLatitude(28.6139);
        here.setLongitude(77.2090);
        App.getInstance().setLocation(here);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The tile's click starts the list screen, which next then builds and checks by class.
        home.findViewById(tile).performClick();
        return next(home, screen);
    }

    /** Waits for the first page of 10, scrolls to the end of the list and waits for the other 2. */
    private static RecyclerView pages(Activity list, int id) {
        RecyclerView rows = list.findViewById(id);
        // Waits for the first page of ten with at least one row laid out, so the scroll below has
        // a list to move.
        waitFor(() -> rows.getAdapter().getItemCount() == 10 && rows.getChildCount() > 0);
        rows.scrollBy(0, 100000);
        // Twelve rows means the second page, of two rows, was requested and appended.
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        return rows;
    }

    /** The gallery pages, the map marker, the ad container and "add to my list" where the screen has it. */
    private static void galleryMapAndList(AppCompatActivity detail, int pages, double lat, double lng) {
        // The pager adapter's count is the number of gallery pages, cover included where the place
        // has one.
        assertEquals(pages, ((ViewPager) detail.findViewById(R.id.image_pager_layout)).getAdapter().getCount());
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        LatLng marker = map[0].getMarkerPositions().get(0);
        // Coordinates compared within 1e-9, so the marker must sit at the place's own position.
        assertEquals(lat, marker.latitude, 1e-9);
        assertEquals(lng, marker.longitude, 1e-9);
        ViewGroup ads = detail.findViewById(R.id.add_container);
        // Screens without an ad container pass; those with one must hold an AdView first.
        assertTrue(ads == null || ads.getChildAt(0) instanceof AdView);
        View add = detail.findViewById(R.id.add_my_list);
        if (add != null) {
            // The tap is expected to answer with the login prompt, the state these tests run in.
            add.performClick();
            waitForText(detail, "Please log in first");
        }
    }
}
