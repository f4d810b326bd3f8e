/*
 * Checks the add-to-list button on a mall's detail screen under Robolectric. With a newly
 * logged-in user, the mall then appears on the wish-list screen; with nobody logged in, the screen
 * shows a log-in prompt. promenade builds the detail screen from an intent carrying an id, a name
 * and coordinates, and returns it once loading has finished, so both tests click a loaded screen.
 */
package com.obrovia.brain.utils;

import static com.obrovia.brain.Screens.texts;
import static com.obrovia.brain.Screens.waitFor;
import static com.obrovia.brain.Screens.waitForText;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obrovia.brain.R;
import com.obrovia.brain.Screens;
import com.obrovia.brain.activities.MallDetailActivity;
import com.obrovia.brain.activities.MeMyWishListActivity;
import com.obrovia.brain.activities.MeMyWishListActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddWishListItemTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.startServer();
    }

    /** The detail screen of DLF Promenade as the mall list opens it, once it has loaded. */
    private static MallDetailActivity promenade() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MallDetailActivity.class)
                .putExtra("selId", "2").putExtra("selMallName", "DLF Promenade").putExtra("lat", "28.5424").putExtra("lng", "77.1557");
        // setup takes the screen through create, start and resume with this intent, so it reads
        // the extras when it is created.
        MallDetailActivity mall = Robolectric.buildActivity(MallDetailActivity.class, intent).setup().get();
        // Testing for "not VISIBLE" accepts both GONE and INVISIBLE as the end of loading.
        waitFor(() -> mall.findViewById(R.id.progress_layout).getVisibility() != View.VISIBLE);
        return mall;
    }

    @Test
    public void addToMyListPutsThePlaceInTheUsersList() throws Exception {
        MeMyWishListActivityTest.logInNewUser();
        MallDetailActivity mall = promenade();
        mall.findViewById(R.id.add_my_list).performClick();
        waitForText(mall, "Added to your list");

        MeMyWishListActivity me = Robolectric.setupActivity(MeMyWishListActivity.class);
        RecyclerView list = me.findViewById(R.id.my_wishlist_recycler_view);
        // Exactly two rows must be laid out and the second must contain the mall's name; the first
        // row's content is not checked.
        waitFor(() -> list.getChildCount() == 2 && texts(list.getChildAt(1)).contains("DLF Promenade"));
    }

    @Test
    public void withNobodyLoggedInTheServerRefuses() {
        MallDetailActivity mall = promenade();
        mall.findViewById(R.id.add_my_list).performClick();
        // The refusal arrives as on-screen text, so the test waits for that message rather than
        // for any change in the list.
        waitForText(mall, "Please log in first");
    }
}
