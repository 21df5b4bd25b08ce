// Stand-in for the RoundImageView library, which no registry serves: a plain ImageView (Glide rounds the pictures).
package com.william.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
