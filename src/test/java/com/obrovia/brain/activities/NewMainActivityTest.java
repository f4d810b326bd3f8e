/*
 * Robolectric tests of NewMainActivity's feed, a RecyclerView whose row 0 holds the header tiles
 * and whose later rows are attractions loaded a page at a time. Helpers from Screens and
 * TouristAttractionActivityTest wait for rows, bring a row into view with show, and scroll to the
 * end to ask for the next page. placeOpened reads the detail intent that a tap starts. The tests
 * cover the first and second pages, retrying after a failed or offline load, tiles that match
 * HomeActivity's, and an offline start that asks for nothing.
 */
package com.obrovia.brain.activities;

import static com.obrovia.brain.Screens.waitFor;
import static com.obrovia.brain.Screens.nextScreen;
import static com.obrovia.brain.activities.TouristAttractionActivityTest.scrollToEnd;
import static com.obrovia.brain.Screens.show;
import static com.obrovia.brain.activities.TouristAttractionActivityTest.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    @Test
    public void homeFeedListsAttractionsBestRatedFirstPagedAndEachOpensItsDetail() {
        NewMainActivity main = Robolectric.setupActivity(NewMainActivity.class);
        // 11 rows are the header plus a first page of ten. Row 1 must be the best-rated place.
        RecyclerView feed = waitForRows(main, R.id.main_ta_recycler_view, 11);
        show(feed, 1).performClick();
        assertEquals("Taj Mahal", placeOpened(main));

        // Reaching the end loads the second page, which adds ten rows for 21 in all.
        scrollToEnd(feed);
        waitFor(() -> feed.getAdapter().getItemCount() == 21);
        show(feed, 20).performClick();
        assertEquals("Garden of Five Senses", placeOpened(main));
    }

    @Test
    public void aFailedOrOfflinePageLetsALaterScrollAskAgainAndEachPageIsInsertedWhole() {
        NewMainActivity main = Robolectric.setupActivity(NewMainActivity.class);
        RecyclerView feed = waitForRows(main, R.id.main_ta_recycler_view, 11);
        List<Integer> inserted = new ArrayList<>();
        // Records each insertion as a start and count pair, so a page added in pieces would show
        // up as more than one pair.
        feed.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.addAll(Arrays.asList(start, count));
            }
        });
        // While the server is failing, the scroll starts a load. The test waits until the screen
        // marks a load in progress, then lets the server answer again.
        ReplacementServer.failing = true;
        try {
            scrollToEnd(feed);
            waitFor(() -> main.loading);
        } finally {
            ReplacementServer.failing = false;
        }
        // Offline, this scroll must not fetch anything. Back online, the same up-and-down move
        // must ask for the page again.
        Screens.offline(main);
        // Scrolling back up 300 px first means the next scroll to the end counts as a fresh
        // arrival at the bottom.
        feed.scrollBy(0, -300);
        scrollToEnd(feed);
        Screens.online(main);
        feed.scrollBy(0, -300);
        scrollToEnd(feed);
        waitFor(() -> feed.getAdapter().getItemCount() == 21);
        // Exactly one insertion is expected, ten rows at position 11. The failed and offline
        // attempts added nothing, and the retried page arrived whole.
        assertEquals(Arrays.asList(11, 10), inserted);
    }

    /**
     * Checks that the tap opened the attraction detail screen and returns the place name it was
     * given.
     */
    static String placeOpened(NewMainActivity main) {
        Intent intent = nextScreen(main);
        assertEquals(TouristAttractionDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("selPlaceName");
    }

    @Test
    public void headerTilesOpenWhatTheHomeScreenTilesOpen() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        NewMainActivity main = Robolectric.setupActivity(NewMainActivity.class);
        // A city is set so that tiles needing one start a screen instead of showing a message.
        App.getInstance().setSelectedCity("Delhi");
        RecyclerView feed = main.findViewById(R.id.main_ta_recycler_view);
        // Each pair gives the feed header view first and the home view second. Only search
        // differs, search_bg against search_layout.
        int[][] tiles = {{R.id.tourist_layout, R.id.tourist_layout}, {R.id.restaurant_layout, R.id.restaurant_layout},
            {R.id.night_life_layout, R.id.night_life_layout}, {R.id.malls_layout, R.id.malls_layout}, {R.id.market_layout, R.id.market_layout},
            {R.id.transportation_layout, R.id.transportation_layout}, {R.id.search_bg, R.id.search_layout}, {R.id.hotel_layout, R.id.hotel_layout},
            {R.id.train_layout, R.id.train_layout}};
        for (int[] tile : tiles) {
            home.findViewById(tile[1]).performClick();
            Intent fromHome = nextScreen(home);
            // show brings row 0 into view before each tile in it is clicked.
            show(feed, 0).findViewById(tile[0]).performClick();
            Intent fromFeed = nextScreen(main);
            // The feed tile must start the same component with the same pass_url as the home tile.
            assertEquals(fromHome.getComponent(), fromFeed.getComponent());
            assertEquals(fromHome.getStringExtra("pass_url"), fromFeed.getStringExtra("pass_url"));
        }
    }

    @Test
    public void offlineTheFeedAsksForNothing() {
        // The connection is cut before setup, so even the first load finds it offline.
        Screens.offline(RuntimeEnvironment.getApplication());
        NewMainActivity main = Robolectric.setupActivity(NewMainActivity.class);
        for (int i = 0; i < 10; i++) { // time enough for an answer, were anything asked
            // Each pass advances the main looper clock and real time by 50 ms, 500 ms in total, so
            // both posted tasks and network threads would have had time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SystemClock.sleep(50);
        }
        // Only the header row may be present.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.main_ta_recycler_view)).getAdapter().getItemCount());
    }
}
