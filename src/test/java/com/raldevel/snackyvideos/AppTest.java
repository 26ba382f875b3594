/*
 * Shared base for the Robolectric tests, all run against a local video server. The server starts
 * once per JVM, and its address is put into Constants.Live. The helpers drive the paused main
 * looper until network callbacks have landed. Other helpers tap list items and capture the next
 * started activity. api() and refusingApi() build RequestAPI instances whose calls fail with 404
 * or a connection error.
 */
package com.raldevel.snackyvideos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.raldevel.snackyvideos.activity.StarVillaStartActivity;
import com.raldevel.snackyvideos.retrofit.ApiClient;
import com.raldevel.snackyvideos.retrofit.RequestAPI;
import com.raldevel.snackyvideos.utils.Constants;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import videoserver.VideoServer;

/**
 * Starts the server replacement once and points Constants.Live at it before the first
 * ApiClient.getClient().
 */
public abstract class AppTest {

    /**
     * Static so every test class in the same JVM reuses the one running server.
     */
    private static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = VideoServer.start();
            Constants.Live = server;
        }
    }

    /**
     * Runs the paused main looper until the condition holds: network answers and background
     * threads post to it.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Ten seconds from now; the assertion fails the test once the condition has not held by
        // then.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Runs the tasks that background threads posted to the main looper, which stays paused
            // unless a test idles it.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits until every call to the server has been answered and its callback has run.
     */
    public static void waitForServer() {
        // Assumes Retrofit's call factory is the OkHttpClient that ApiClient built; otherwise the
        // cast throws.
        OkHttpClient client = (OkHttpClient) ApiClient.getClient().callFactory();
        // Zero running calls means every response has arrived; the idle after it runs the
        // callbacks those responses posted.
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The app's API, on its own client, at another base: under Constants.Live + "missing/" the
     * server replacement answers every call with 404.
     */
    public static RequestAPI api(String base) {
        // newBuilder keeps the shared client's converters and call factory and changes only the
        // base URL.
        return ApiClient.getClient().newBuilder().baseUrl(base).build().create(RequestAPI.class);
    }

    /**
     * The app's API at a port of this machine that nothing listens on: every call fails.
     */
    public static RequestAPI refusingApi() throws IOException {
        // Port 0 takes a free port. The try closes the socket before the API is used, so nothing
        // listens there and each call fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            return api("http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    /**
     * Taps the item at this position, laying the list out first.
     */
    public static void tapItem(RecyclerView recyclerView, int position) {
        // A position off screen has no view holder, so the list is scrolled and laid out first;
        // otherwise findViewHolderForAdapterPosition returns null.
        recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Opens home, waits for its first page of all videos and taps the one at this position:
     * the intent that opens the viewer.
     */
    public static Intent openVideoFromHome(int position) {
        StarVillaStartActivity home = Robolectric.buildActivity(StarVillaStartActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.rvBottom);
        // Twenty is the first page's size; the tap waits for it so the item exists.
        waitFor(() -> grid.getAdapter().getItemCount() == 20);
        tapItem(grid, position);
        return nextStarted(home);
    }

    /**
     * Waits for the next activity that the app starts, from any thread.
     */
    public static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each intent is seen once. The
        // array lets the lambda hand the result out.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
