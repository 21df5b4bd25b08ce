/*
 * Builds a progress dialog with a message for the given context. Each getInstance call makes a new
 * helper, and the dialog is returned unshown, so the caller must call show.
 */
package com.drabetro.client.utils;

import android.app.*;
import android.content.Context;

public class DialogUtils {
    private final Context context;

    private DialogUtils(Context context) {
        this.context = context;
    }

    public static DialogUtils getInstance(Context context) {
        return new DialogUtils(context);
    }

    public Dialog createProgressDialog(String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }
}
