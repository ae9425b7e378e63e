/*
 * Keeps the dialog in a static field so any screen can close it without holding a reference of its
 * own.
 */
package com.quameza.bdtaskhms.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time, shown with a title and message and dismissed by dismissDialog.
 */
public class DialogUtils {

    private static ProgressDialog dialog;

    public static void showDialog(Context context, String title, String message) {
        // Closing the old dialog first keeps two from stacking; the final true makes the new one
        // indeterminate.
        dismissDialog();
        dialog = ProgressDialog.show(context, title, message, true);
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the next call starts
        // fresh.
        dialog = null;
    }
}
