/*
 * Shows a short toast; resId must name a string resource.
 */
package com.drabetro.client.utils;

import android.content.Context;
import android.widget.Toast;

public class CustomToastUtils {
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
