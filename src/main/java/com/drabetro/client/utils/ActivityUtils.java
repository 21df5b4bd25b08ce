/*
 * Opens a news item's link in whichever app handles ACTION_VIEW for that URI.
 */
package com.drabetro.client.utils;

import android.content.*;
import android.net.Uri;

import com.drabetro.client.data.model.NewsItemEntity;

public class ActivityUtils {
    public static void openMore(Context context, NewsItemEntity item) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.link)));
    }
}
