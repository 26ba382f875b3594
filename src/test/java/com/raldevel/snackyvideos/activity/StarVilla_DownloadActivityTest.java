/*
 * Robolectric tests of the saved-videos screen. Each test first creates empty files in the app's
 * folder under the public Downloads directory through save, then builds
 * StarVilla_DownloadActivity, which lists them. It then checks the list, the empty view and what a
 * row's buttons do. row is the only way into a row's views. The files must exist before setup(),
 * because the counts are asserted right after it.
 */
package com.raldevel.snackyvideos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.raldevel.snackyvideos.AppTest;
import com.raldevel.snackyvideos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class StarVilla_DownloadActivityTest extends AppTest {

    /**
     * Downloads/<app_name>, the same folder the player tests expect downloads to land in.
     */
    private static File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    private static File save(String name) throws IOException {
        File file = new File(folder(), name);
        // Creates any subfolders too, so a name like "older/x.mkv" is saved one level down.
        file.getParentFile().mkdirs();
        // Fails the test if the file already exists, so each name can be saved only once per test.
        assertTrue(file.createNewFile());
        return file;
    }

    private static View row(StarVilla_DownloadActivity activity, int position, int id) {
        RecyclerView list = activity.recyclerview;
        list.scrollToPosition(position);
        // Scrolling only requests a layout; idling the main looper runs it. Without that,
        // findViewHolderForAdapterPosition can return null for a row that is not yet bound.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsSavedVideosOfFolderAndSubfoldersAndPlaysTappedOne() throws IOException {
        File mp4 = save("Funny clip 1_1.mp4");
        save("older/Dance clip 1_2.mkv");
        save("notes.txt");
        // Of these four files, only the .mp4 and the .mkv in the subfolder are expected in the
        // list. The .txt is skipped, and so is the upper-case .MP4, which gives the count of 2
        // below.
        save("Upper_3.MP4");
        StarVilla_DownloadActivity activity = Robolectric.buildActivity(StarVilla_DownloadActivity.class).setup().get();
        assertEquals(2, activity.recyclerview.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.empty_vieew.getVisibility());

        // The list order is not assumed: the row is found through the activity's own list.
        int position = activity.myvideos.indexOf(mp4);
        assertEquals("Funny clip 1_1.mp4", ((TextView) row(activity, position, R.id.settext)).getText().toString());
        row(activity, position, R.id.clickcard).performClick();
        Intent intent = nextStarted(activity);
        // The row hands the player the file's absolute path under the "videourl" extra.
        assertEquals(mp4.getAbsolutePath(), intent.getStringExtra("videourl"));

        // The player is built from that very intent, so the hand-over is checked end to end.
        StarVilla_PlayerActivity player = Robolectric.buildActivity(StarVilla_PlayerActivity.class, intent).setup().get();
        assertEquals("Funny clip 1_1.mp4", ((TextView) player.findViewById(R.id.video_name)).getText().toString());
        SimpleExoPlayerView playerView = player.findViewById(R.id.video_view);
        assertTrue(playerView.getPlayer().getPlayWhenReady());
        player.findViewById(R.id.img_back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void shareSendsProviderUriAndDeleteRemovesFileAndRow() throws IOException {
        File first = save("a_1.mp4");
        File second = save("b_2.mp4");
        StarVilla_DownloadActivity activity = Robolectric.buildActivity(StarVilla_DownloadActivity.class).setup().get();
        int position = activity.myvideos.indexOf(first);

        row(activity, position, R.id.lin_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.starvillla.snakelitevideostatus.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/a_1.mp4"));

        // Same position as before: sharing does not change the list.
        row(activity, position, R.id.lin_delete).performClick();
        assertFalse(first.exists());
        assertTrue(second.exists());
        // The file, the myvideos entry and the adapter row go together, and the remaining file
        // moves up to index 0.
        assertEquals(1, activity.recyclerview.getAdapter().getItemCount());
        assertEquals(second, activity.myvideos.get(0));
    }

    @Test
    public void showsEmptyViewWithoutSavedVideos() throws IOException {
        // A subfolder that holds no video still leaves the list empty.
        save("empty/notes.txt");
        StarVilla_DownloadActivity activity = Robolectric.buildActivity(StarVilla_DownloadActivity.class).setup().get();
        assertEquals(0, activity.recyclerview.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.empty_vieew.getVisibility());
    }
}
