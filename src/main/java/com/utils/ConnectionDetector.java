/*
 * All three methods work through the Context given to the constructor: one asks the connectivity
 * service, and two build Material dialogs and start an activity. That Context therefore has to be
 * one that can show a dialog with a Material theme, such as an Activity.
 */
package com.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Network check and the two dialogs that go with it: no connection, and a newer app version.
 */
public class ConnectionDetector {
    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service reads as offline instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network gives null and false; a network that exists but is still connecting
        // also returns false.
        return info != null && info.isConnected();
    }

    /**
     * OK only closes the dialog and retries nothing, so the caller decides what happens next.
     */
    public void error_Dialog() {
        new MaterialAlertDialogBuilder(context)
                .setTitle("No internet connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Not cancelable: the only way on is the store page of packageName.
     */
    public void updateAppDialog(String packageName) {
        // Tapping Update sends ACTION_VIEW for a market: URI built from packageName; only an app
        // that handles that scheme can take it, and with none installed startActivity throws
        // ActivityNotFoundException.
        new MaterialAlertDialogBuilder(context)
                .setTitle("Update available")
                .setMessage("A new version of this app is available. Please update to continue.")
                .setCancelable(false)
                .setPositiveButton("Update", (dialog, which) ->
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))))
                .show();
    }
}
