/*
 * Robolectric tests of the category list screen and of the category video screen it opens, run
 * against the local video server. A tile tap must set only the tile adapter's highlight and pass
 * the category's id and name on. The video screen must show only that category's videos and open
 * the viewer. 404 answers must leave the lists empty, and being offline must show the dialog.
 */
package com.raldevel.snackyvideos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.GridLayoutManager;

import com.raldevel.snackyvideos.AppTest;
import com.raldevel.snackyvideos.adapter.CategoryNameAdapter;
import com.raldevel.snackyvideos.adapter.StarVillaCategoryNameAdapter;
import com.raldevel.snackyvideos.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StarVilla_AllCategoryNameActivityTest extends AppTest {

    @Test
    public void listsCategoriesAndOpensOneWithOnlyItsVideos() {
        StarVilla_AllCategoryNameActivity list = Robolectric.buildActivity(StarVilla_AllCategoryNameActivity.class).setup().get();
        // The server has four categories, and this screen lays them out in a two-column grid.
        waitFor(() -> list.categoryNameAdapter.getItemCount() == 4);
        assertEquals(2, ((GridLayoutManager) list.rvTop.getLayoutManager()).getSpanCount());
        assertEquals("Category List", list.getSupportActionBar().getTitle());

        tapItem(list.rvTop, 2);
        // The tile adapter keeps its own static selpos, so the home strip's stays at -1.
        assertEquals(2, CategoryNameAdapter.selpos);
        assertEquals(-1, StarVillaCategoryNameAdapter.selpos);
        Intent intent = nextStarted(list);
        // The tile at index 2 is the category with id "3", named "Love".
        assertEquals("3", intent.getStringExtra("categoryId"));
        assertEquals("Love", intent.getStringExtra("categoryName"));

        // The captured intent builds the next screen, so its title and request come from those two
        // extras.
        StarVilla_AllVideoFullScreenActivity videos = Robolectric.buildActivity(StarVilla_AllVideoFullScreenActivity.class, intent).setup().get();
        assertEquals("Love", videos.getSupportActionBar().getTitle());
        // Category "3" has 8 videos, all on one page.
        waitFor(() -> videos.videoListAdapter.getItemCount() == 8);
        tapItem(videos.rvBottom, 7);
        Intent viewer = nextStarted(videos);
        assertEquals(StarVilla_Open_Video_view.class.getName(), viewer.getComponent().getClassName());
        // The tapped index and this category's full list of 8 go to the viewer.
        assertEquals(7, viewer.getIntExtra("position", -1));
        assertEquals(8, viewer.getParcelableArrayListExtra("arraytransfer").size());
        // Restores the static so other tests start with no tile highlighted.
        CategoryNameAdapter.selpos = -1;
    }

    @Test
    public void errorAnswersLeaveBothListsEmpty() {
        StarVilla_AllCategoryNameActivity list = Robolectric.buildActivity(StarVilla_AllCategoryNameActivity.class).setup().get();
        waitFor(() -> list.categoryNameAdapter.getItemCount() == 4);
        // Every call under missing/ answers 404, which leaves the category list empty.
        list.requestAPI = api(Constants.Live + "missing/");
        list.callApiForCategory();
        waitForServer();
        assertEquals(0, list.categoryNameAdapter.getItemCount());

        // Built by hand with the same extras a tile tap would put in.
        Intent intent = new Intent(list, StarVilla_AllVideoFullScreenActivity.class).putExtra("categoryId", "3").putExtra("categoryName", "Love");
        StarVilla_AllVideoFullScreenActivity videos = Robolectric.buildActivity(StarVilla_AllVideoFullScreenActivity.class, intent).setup().get();
        waitFor(() -> videos.videoListAdapter.getItemCount() == 8);
        videos.requestAPI = api(Constants.Live + "missing/");
        // Asks again for category "3" from start "0"; the 404 answer empties the grid of 8.
        videos.callApiForVideoList("3", "0", true);
        waitForServer();
        assertEquals(0, videos.videoListAdapter.getItemCount());
    }

    @Test
    public void offlineShowsNoInternetDialog() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen shows the dialog instead of calling the server.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        StarVilla_AllCategoryNameActivity list = Robolectric.buildActivity(StarVilla_AllCategoryNameActivity.class).setup().get();
        // No call is in flight, so this returns at once and then runs the main looper, which shows
        // the dialog.
        waitForServer();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list.categoryNameAdapter.getItemCount());
    }
}
