/*
 * Sets its message once and blocks back-key dismissal, so whoever shows it must also dismiss it.
 */
package com.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A plain non-cancelable progress dialog.
 */
public class ProgDialog extends ProgressDialog {
    public ProgDialog(Context context) {
        super(context);
        setMessage("Please wait...");
        setCancelable(false);
    }
}
