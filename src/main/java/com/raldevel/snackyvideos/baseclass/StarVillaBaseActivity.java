/*
 * Base for the app's screens. onCreate builds the Retrofit API from ApiClient's shared client, and
 * subclasses make their calls through that field. showToolBar wires the toolbar from the layout
 * into the action bar, so it must run after setContentView. checkConnection and
 * showNoInternetDialog let a screen skip a server call while offline.
 */
package com.raldevel.snackyvideos.baseclass;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.raldevel.snackyvideos.R;
import com.raldevel.snackyvideos.retrofit.ApiClient;
import com.raldevel.snackyvideos.retrofit.RequestAPI;
import com.raldevel.snackyvideos.utils.Utils;

/**
 * What every screen shares: the server's API, the toolbar and the connection check.
 */
public class StarVillaBaseActivity extends AppCompatActivity {

    /**
     * Set in super.onCreate, so a subclass may use it only after calling that. Later calls use
     * whatever value it holds at the time they are made.
     */
    public RequestAPI requestAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAPI = ApiClient.getClient().create(RequestAPI.class);
    }

    /**
     * Makes the layout's toolbar the action bar with this title. Screens other than home get a
     * back arrow that closes them.
     */
    public void showToolBar(boolean isShow, String title, boolean isHome) {
        // The current layout must contain R.id.toolbar, or the next line throws.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so the action bar is the toolbar and is not null here.
        getSupportActionBar().setTitle(title);
        // The home screen gets neither the up arrow nor a navigation handler.
        if (!isHome) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public boolean checkConnection() {
        return Utils.isOnline(this);
    }

    /**
     * The OK button has no handler and only dismisses the dialog.
     */
    public void showNoInternetDialog() {
        new AlertDialog.Builder(this)
                .setTitle("No internet")
                .setMessage("No internet connection. Please check your connection and try again.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public Activity getActivity() {
        return this;
    }
}
