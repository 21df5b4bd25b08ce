/*
 * Shows and dismisses a plain message dialog that explains a permission, and picks the image
 * storage permission by API level. The dialog is kept in one static field, so cancelling dismisses
 * only the most recently shown one.
 */
package com.drabetro.client.utils;

import android.Manifest;
import android.app.*;
import android.content.Context;
import android.os.Build;

public class PermissionDescDialogUtils {
    private static Dialog dialog;

    /**
     * Returns a new instance on each call, but every instance shares the static dialog.
     */
    public static PermissionDescDialogUtils getInstance() {
        return new PermissionDescDialogUtils();
    }

    public static String getImageWritePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public void showPermissionDescDialog(Context context, String desc) {
        dialog = new AlertDialog.Builder(context).setMessage(desc).show();
    }

    public void cancelPermissionDescDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
