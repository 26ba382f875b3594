/*
 * Robolectric tests of the home screen, run against the local video server. They cover the first
 * load of categories, the first page of videos and the banner, and the offline dialog. They also
 * exercise the category highlight, paging to the end, pull to refresh, failing and error calls,
 * the scroll-to-top button, and the buttons that open other screens. Tests that change a static
 * highlight or the interstitial reset it themselves.
 */
package com.raldevel.snackyvideos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.raldevel.snackyvideos.AppTest;
import com.raldevel.snackyvideos.R;
import com.raldevel.snackyvideos.adapter.StarVillaCategoryNameAdapter;
import com.raldevel.snackyvideos.pojo.StarVillaVideoListResponse;
import com.raldevel.snackyvideos.retrofit.RequestAPI;
import com.raldevel.snackyvideos.utils.Constants;
import com.raldevel.snackyvideos.utils.FB_Google_Intertitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StarVillaStartActivityTest extends AppTest {

    /**
     * Returns only after the first page of videos has arrived.
     */
    private StarVillaStartActivity openHome() {
        StarVillaStartActivity activity = Robolectric.buildActivity(StarVillaStartActivity.class).setup().get();
        waitFor(() -> activity.videoListAdapter.getItemCount() > 0);
        return activity;
    }

    /**
     * A distance far beyond the grid's height reaches the last item with a positive dy, which the
     * load-more listener needs.
     */
    private static void scrollToEnd(StarVillaStartActivity activity) {
        activity.rvBottom.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithCategoriesFirstPageOfAllVideosAndBanner() {
        StarVillaStartActivity activity = openHome();
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        // The server returns four categories and a first page of 20 videos. An empty categoryId
        // means all videos.
        assertEquals(4, activity.categoryNameAdapter.getItemCount());
        assertEquals(20, activity.videoListAdapter.getItemCount());
        assertEquals("", activity.categoryId);
        TextView adTitle = activity.findViewById(R.id.native_ad_title);
        // The banner shows the advertiser name served in the test environment, so the ad loaded
        // and was inflated.
        assertEquals("Test advertiser", adTitle.getText().toString());
    }

    @Test
    public void offlineShowsNoInternetDialogInsteadOfCallingServer() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Utils.isOnline return false.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        StarVillaStartActivity activity = Robolectric.buildActivity(StarVillaStartActivity.class).setup().get();
        // One second of main-looper time lets any delayed task run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, activity.categoryNameAdapter.getItemCount());
        assertEquals(0, activity.videoListAdapter.getItemCount());
    }

    @Test
    public void tappingCategoryHighlightsItAndReloadsGridWithItsVideos() {
        StarVillaStartActivity activity = openHome();
        tapItem(activity.rvTop, 1);
        // A tap writes the strip's static highlight, which the next rebind reads.
        assertEquals(1, StarVillaCategoryNameAdapter.selpos);
        // Category "2" has 14 videos on the server, which replace the 20 shown before.
        waitFor(() -> activity.videoListAdapter.getItemCount() == 14);
        assertEquals("2", activity.categoryId);
        shadowOf(Looper.getMainLooper()).idle();
        TextView selected = activity.rvTop.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_category_name);
        TextView other = activity.rvTop.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_category_name);
        assertEquals(activity.getColor(R.color.colorAccent), ((android.graphics.drawable.ColorDrawable) selected.getBackground()).getColor());
        assertEquals(activity.getColor(R.color.colorPrimary), ((android.graphics.drawable.ColorDrawable) other.getBackground()).getColor());
        // Restores the static so later tests start with nothing highlighted.
        StarVillaCategoryNameAdapter.selpos = -1;
    }

    @Test
    public void scrollingToEndAppendsPagesUntilStatusZero() {
        StarVillaStartActivity activity = openHome();
        scrollToEnd(activity);
        // The second page adds 20 more, to 40, and the next page will start from "20".
        waitFor(() -> activity.videoListAdapter.getItemCount() == 40);
        assertEquals("20", activity.startFrom);
        scrollToEnd(activity);
        // The third page holds only 5, to 45. The scroll after it asks from "45", and that answer
        // has status 0.
        waitFor(() -> activity.videoListAdapter.getItemCount() == 45);
        scrollToEnd(activity);
        assertEquals("45", activity.startFrom);
        // the status-0 answer leaves the load pending, so no later scroll asks again
        waitForServer();
        // True means a load is still pending, so no later scroll asks again.
        assertTrue(activity.scrollListener.getLoaded());
        assertEquals(45, activity.videoListAdapter.getItemCount());
    }

    @Test
    public void pullToRefreshReloadsFirstPageAndStopsSpinner() {
        StarVillaStartActivity activity = openHome();
        scrollToEnd(activity);
        waitFor(() -> activity.videoListAdapter.getItemCount() == 40);
        // Refresh replaces the 40 items with a fresh first page of 20 and stops the spinner once
        // the answer arrives.
        activity.onRefresh();
        assertTrue(activity.lVSwipeRefresh.isRefreshing());
        waitFor(() -> !activity.lVSwipeRefresh.isRefreshing());
        assertEquals(20, activity.videoListAdapter.getItemCount());
    }

    @Test
    public void failedCallsStopSpinnerAndLetPagingRetryAndErrorAnswersEmptyTheLists() throws IOException {
        StarVillaStartActivity activity = openHome();
        RequestAPI server = activity.requestAPI;
        // With nothing listening, every call fails. A failed page call clears the pending flag, so
        // a later scroll can retry.
        activity.requestAPI = refusingApi();
        scrollToEnd(activity);
        waitForServer();
        assertFalse(activity.scrollListener.getLoaded());
        activity.onRefresh();
        waitForServer();
        assertFalse(activity.lVSwipeRefresh.isRefreshing());
        // With the real API back, the same scroll now appends the second page.
        activity.requestAPI = server;
        scrollToEnd(activity);
        waitFor(() -> activity.videoListAdapter.getItemCount() == 40);

        // an HTTP error has no body
        activity.requestAPI = api(Constants.Live + "missing/");
        // Under the missing/ base every call answers 404, and both the category and the refresh
        // answers leave their lists empty.
        activity.callApiForCategory();
        activity.onRefresh();
        waitForServer();
        assertFalse(activity.lVSwipeRefresh.isRefreshing());
        assertEquals(0, activity.categoryNameAdapter.getItemCount());
        assertEquals(0, activity.videoListAdapter.getItemCount());
    }

    @Test
    public void scrollTopButtonGoesBackToFirstItem() {
        StarVillaStartActivity activity = openHome();
        // Scrolls to the last item of the first page, so the first visible item is past 0.
        activity.rvBottom.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        GridLayoutManager layoutManager = (GridLayoutManager) activity.rvBottom.getLayoutManager();
        assertTrue(layoutManager.findFirstVisibleItemPosition() > 0);
        activity.findViewById(R.id.imgScrollTop).performClick();
        // Five seconds of looper time lets the smooth scroll back to the top finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, layoutManager.findFirstVisibleItemPosition());
    }

    @Test
    public void tappedVideoOpensViewerAtOnceWithoutAdAndAfterDismissalWithAd() throws Exception {
        // Clearing the static interstitial through reflection means no ad is loaded yet, so the
        // first tap opens the viewer at once.
        Field ad = FB_Google_Intertitial.class.getDeclaredField("FbinterstitialAd");
        ad.setAccessible(true);
        ad.set(null, null);
        StarVillaStartActivity activity = openHome();

        tapItem(activity.rvBottom, 3);
        Intent intent = nextStarted(activity);
        assertEquals(StarVilla_Open_Video_view.class.getName(), intent.getComponent().getClassName());
        // The viewer gets the tapped index and the whole page of 20; the item at index 3 has id
        // "4".
        assertEquals(3, intent.getIntExtra("position", -1));
        ArrayList<StarVillaVideoListResponse.Videolist> list = intent.getParcelableArrayListExtra("arraytransfer");
        assertEquals(20, list.size());
        assertEquals("4", list.get(3).getId());

        // the first tap loaded an ad: this one shows it and opens only once it is dismissed
        activity.findViewById(R.id.img_all_cat).performClick();
        assertTrue(FB_Google_Intertitial.Load);
        // While the ad is showing, nothing has been started yet.
        Thread.sleep(50);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // nextStarted waits until the ad's dismissal opens the category list, after which Load is
        // false again.
        intent = nextStarted(activity);
        assertEquals(StarVilla_AllCategoryNameActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(FB_Google_Intertitial.Load);

        // The download button opens its screen directly, without an ad.
        activity.findViewById(R.id.img_download).performClick();
        assertEquals(StarVilla_DownloadActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
