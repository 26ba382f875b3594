/*
 * Robolectric tests of the video viewer StarVilla_Open_Video_view, whose pager holds
 * StarVillaPlayerFragment pages and ad pages. openViewer builds the viewer from an intent and
 * drains the main looper, so that work the stubs post there has run before anything is asserted.
 * That work includes a player's buffering and ready reports and a native ad's onAdLoaded. page and
 * view reach a page through mFragmentList. Storage is either granted up front with grantStorage or
 * answered after the viewer asks, through answerPermissions. The tests cover paging and ads, play
 * and pause, the download dialog, sharing and rate-us.
 */
package com.raldevel.snackyvideos.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raldevel.snackyvideos.AppTest;
import com.raldevel.snackyvideos.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.raldevel.snackyvideos.activity.StarVilla_Open_Video_view;
import com.raldevel.snackyvideos.pojo.StarVillaVideoListResponse;
import com.raldevel.snackyvideos.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import videoserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class StarVillaPlayerFragmentTest extends AppTest {

    private static StarVilla_Open_Video_view openViewer(Intent intent) {
        StarVilla_Open_Video_view viewer = Robolectric.buildActivity(StarVilla_Open_Video_view.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    private static StarVillaPlayerFragment page(StarVilla_Open_Video_view viewer, int index) {
        // Casts without a check, so index must point at a video page, not at an ad page such as 5.
        return (StarVillaPlayerFragment) viewer.mFragmentList.get(index);
    }

    private static View view(StarVilla_Open_Video_view viewer, int index, int id) {
        // Works only for a page whose view has been created; the tests use page 0 or the page just
        // shown.
        return page(viewer, index).getView().findViewById(id);
    }

    private static void grantStorage() {
        // Granted on the application, so later permission checks pass without a request; the last
        // part of the share test relies on this.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The user's answer to the viewer's last request for storage.
     */
    private static void answerPermissions(StarVilla_Open_Video_view viewer, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        // Both entries get the same answer, so the two-slot array assumes the request named two
        // permissions.
        viewer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The viewer at a video whose file the server does not have.
     */
    private static Intent missingVideo() {
        Parcel parcel = Parcel.obtain();
        // The strings must be written in the order Videolist's CREATOR reads them. The download
        // test's last check relies on "99" being the id and "Missing clip" the name.
        parcel.writeString("99");
        parcel.writeString("Missing clip");
        parcel.writeString(Constants.Live + "thumbs/99.png");
        parcel.writeString(Constants.Live + "videos/99.mp4");
        // Rewinds the parcel so createFromParcel reads from the first string rather than past the
        // last one.
        parcel.setDataPosition(0);
        ArrayList<StarVillaVideoListResponse.Videolist> list = new ArrayList<>();
        list.add(StarVillaVideoListResponse.Videolist.CREATOR.createFromParcel(parcel));
        // The list goes in under "arraytransfer" and holds this one video, so page 0 is the
        // missing video.
        return new Intent(RuntimeEnvironment.getApplication(), StarVilla_Open_Video_view.class).putParcelableArrayListExtra("arraytransfer", list);
    }

    @Test
    public void pagerHoldsTappedVideoAndLaterOnesWithAdPages() {
        StarVilla_Open_Video_view viewer = openViewer(openVideoFromHome(0));
        // videos 1 to 20, an ad page after the indices 4, 8, 12 and 16
        assertEquals(24, viewer.mFragmentList.size());
        assertEquals("1", page(viewer, 0).getArguments().getString("id"));
        assertTrue(viewer.mFragmentList.get(5) instanceof StarVillaAdsFragment);
        // Ads shift the pages after them. Video 5 (index 4) is still on page 4, with its ad on
        // page 5. Each later ad adds one more, so video 20 (index 19) lands on page 19 + 4 = 23.
        assertEquals("5", page(viewer, 4).getArguments().getString("id"));
        assertEquals("20", page(viewer, 23).getArguments().getString("id"));
        // The tapped video plays as soon as the viewer opens, with no swipe needed.
        assertTrue(page(viewer, 0).playing);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.swipe_up).getVisibility());
        viewer.findViewById(R.id.skip).performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.swipe_up).getVisibility());

        // swiping plays the next page and releases the one left
        ((ViewPager) viewer.findViewById(R.id.pagerview)).setCurrentItem(1);
        // The pages are checked only after the main looper has been drained.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(viewer, 1).playing);
        assertFalse(page(viewer, 0).playing);
        // Leaving a page releases its player and drops it, so page 0 holds no player at all rather
        // than a paused one.
        assertNull(page(viewer, 0).player);
        ((ViewPager) viewer.findViewById(R.id.pagerview)).setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 5 is the ad page. Its title is the NativeAd stub's fixed advertiser name, which is
        // bound only after the posted onAdLoaded has run, hence the idle above.
        TextView adTitle = viewer.mFragmentList.get(5).getView().findViewById(R.id.native_ad_title);
        assertEquals("Test advertiser", adTitle.getText().toString());

        // the hint shows on first use only
        StarVilla_Open_Video_view again = openViewer(openVideoFromHome(2));
        // The skip tap is remembered beyond that viewer, so a new viewer starts without the hint.
        assertEquals(View.GONE, again.findViewById(R.id.swipe_up).getVisibility());
        // openVideoFromHome(2) starts the pager at the third video, id "3", so the videos before
        // the tapped one are left out.
        assertEquals("3", page(again, 0).getArguments().getString("id"));
    }

    @Test
    public void playPauseTogglesAndBackCloses() {
        // Built through the controller so the test can pause and resume this same viewer later.
        ActivityController<StarVilla_Open_Video_view> controller = Robolectric.buildActivity(StarVilla_Open_Video_view.class, openVideoFromHome(0)).setup();
        StarVilla_Open_Video_view viewer = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        View play = view(viewer, 0, R.id.img_play_video);
        // The first tap pauses and shows the play icon; the second resumes and hides it again.
        view(viewer, 0, R.id.lin_play_pause).performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        view(viewer, 0, R.id.lin_play_pause).performClick();
        assertEquals(View.GONE, play.getVisibility());
        assertTrue(page(viewer, 0).player.getPlayWhenReady());

        // paused, then the screen pauses and resumes: the next tap replaces the player it rebuilt
        view(viewer, 0, R.id.lin_play_pause).performClick();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Read after the resume and the idle: this is the player the page built again on resuming.
        SimpleExoPlayer resumed = page(viewer, 0).player;
        view(viewer, 0, R.id.lin_play_pause).performClick();
        // In the stub a player is STATE_IDLE until its posted prepare reports have run, and again
        // for good after release. So a rebuilt player that is still idle here was either released
        // by the tap or never prepared.
        assertEquals(Player.STATE_IDLE, resumed.getPlaybackState());
        view(viewer, 0, R.id.img_back).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void downloadSavesVideoAndMarksItOnReopening() throws Exception {
        // Granted first, so no permission request comes between the tap and the download.
        grantStorage();
        // the fifth video is an .mkv
        Intent intent = openVideoFromHome(4);
        StarVilla_Open_Video_view viewer = openViewer(intent);
        View downloaded = view(viewer, 0, R.id.downloaded_image);
        assertEquals(View.GONE, downloaded.getVisibility());
        view(viewer, 0, R.id.download_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_download).performClick();
        // Choosing download closes the dialog at once. The mark appears only when the save is
        // done, so it is awaited rather than asserted.
        assertFalse(dialog.isShowing());
        waitFor(() -> downloaded.getVisibility() == View.VISIBLE);

        // Named the way the missing case below shows: the name, then "_", then the id, then the
        // video's extension, which here gives id 5 and .mkv.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/Funny clip 2_5.mkv");
        // The saved bytes must equal VideoServer's placeholder.mkv resource, so the whole file
        // came through.
        try (InputStream placeholder = VideoServer.class.getResourceAsStream("placeholder.mkv")) {
            assertArrayEquals(placeholder.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }

        // A new viewer on the same intent shows the first viewer's save, swapping the download
        // button for the mark.
        StarVilla_Open_Video_view reopened = openViewer(intent);
        View mark = view(reopened, 0, R.id.downloaded_image);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(View.GONE, view(reopened, 0, R.id.download_image).getVisibility());
        mark.performClick();
        assertEquals("Video already downloaded..", ShadowToast.getTextOfLatestToast());

        // a failed download is told as such and leaves no mark and no file
        StarVilla_Open_Video_view missing = openViewer(missingVideo());
        view(missing, 0, R.id.download_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_download).performClick();
        // Awaited like the success case, since the failure is reported only when the attempt ends.
        waitFor(() -> "Something went wrong...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, view(missing, 0, R.id.downloaded_image).getVisibility());
        assertEquals(View.GONE, view(missing, 0, R.id.download_progress).getVisibility());
        // No file is left under the name it would have had: "Missing clip" with id 99 gives
        // "Missing clip_99.mp4".
        assertFalse(new File(saved.getParentFile(), "Missing clip_99.mp4").exists());
    }

    @Test
    public void sharesSaveTheVideoAndSendItsProviderUri() {
        Intent intent = openVideoFromHome(1);
        // Storage is not granted yet, so the first share tap has to ask for it.
        StarVilla_Open_Video_view refused = openViewer(intent);
        view(refused, 0, R.id.whatsapp_image).performClick();
        // Robolectric records a runtime permission request as a started activity with this action,
        // which is how the request is seen here.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(refused).getAction());
        // refused: nothing is saved or sent
        answerPermissions(refused, PackageManager.PERMISSION_DENIED);
        assertEquals("Permission Required! Goto setting and allow it.", ShadowToast.getTextOfLatestToast());
        assertEquals("", page(refused, 0).DownloadPath);
        assertNull(shadowOf(refused).getNextStartedActivity());

        // A fresh viewer, so the refused viewer's state plays no part.
        StarVilla_Open_Video_view viewer = openViewer(intent);
        view(viewer, 0, R.id.whatsapp_image).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(viewer).getAction());
        // Granting through the answer, rather than through grantStorage, covers the path where the
        // share goes on after the request.
        answerPermissions(viewer, PackageManager.PERMISSION_GRANTED);
        Intent whatsapp = nextStarted(viewer);
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        // The WhatsApp button targets the com.whatsapp package, while the plain share below leaves
        // the package unset.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        Uri uri = whatsapp.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.starvillla.snakelitevideostatus.provider", uri.getAuthority());
        // The second video, id 2, is saved as "Dance clip 1_2.mp4" and sent as a URI of the app's
        // provider.
        assertTrue(uri.getPath().endsWith("/Dance clip 1_2.mp4"));
        assertTrue(new File(page(viewer, 0).DownloadPath).exists());

        // once storage is granted, no more asking
        grantStorage();
        view(viewer, 0, R.id.share_image).performClick();
        Intent share = nextStarted(viewer);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNull(share.getPackage());
        // The plain share points at the same saved file, so its URI is equal to the WhatsApp one.
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));

        // From here on, Robolectric's startActivity throws ActivityNotFoundException when no
        // activity matches the intent, as happens with no WhatsApp installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        view(viewer, 0, R.id.whatsapp_image).performClick();
        // The app reports that failure as this toast, which is awaited rather than checked at
        // once.
        waitFor(() -> "There are no whatsapp applications installed.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rateUsOpensStorePageOfThisPackage() {
        StarVilla_Open_Video_view viewer = openViewer(openVideoFromHome(0));
        // No storage is granted in this test, and the dialog opens anyway.
        view(viewer, 0, R.id.download_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_rateus).performClick();
        Intent rate = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store link carries the app's package name as its id.
        assertEquals("https://play.google.com/store/apps/details?id=com.raldevel.snackyvideos", rate.getDataString());
        // Rate-us leaves the dialog open; not_now is what closes it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.not_now).performClick();
        assertFalse(dialog.isShowing());
    }
}
