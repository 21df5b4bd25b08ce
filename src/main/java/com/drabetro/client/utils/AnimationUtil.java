/*
 * Starts an activity with a slide-in-left, fade-out transition; animationType is not read.
 */
package com.drabetro.client.utils;

import android.app.Activity;
import android.content.Intent;

public class AnimationUtil {
    public static void setActivityAnimation(Activity activity, Intent intent, int animationType) {
        activity.startActivity(intent);
        // This must follow startActivity directly to apply to that transition.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }
}
