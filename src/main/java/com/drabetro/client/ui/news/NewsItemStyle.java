/*
 * Greys out a news card whose item has blackTheme set by drawing the view through a hardware layer
 * whose paint has a zero-saturation color filter; for other items it removes the layer.
 */
package com.drabetro.client.ui.news;

import android.content.Context;
import android.graphics.*;
import android.view.View;

import com.drabetro.client.data.model.NewsItemEntity;

public class NewsItemStyle {
    public static void setNewsItemCardBlackTheme(Context context, View view, NewsItemEntity item) {
        if (item.blackTheme) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        } else {
            // The layer is reset because a recycled view may still carry the grey layer from an
            // earlier item.
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
