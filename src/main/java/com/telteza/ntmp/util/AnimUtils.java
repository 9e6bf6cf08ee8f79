/*
 * Starts or stops an endless spin on an image, such as the player artwork while a track plays.
 */
package com.telteza.ntmp.util;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class AnimUtils {
    /**
     * Turns the image round its centre without end while isAnimated is true; otherwise stops it.
     */
    public static void initRotationAnimation(ImageView imageView, boolean isAnimated) {
        if (!isAnimated) {
            imageView.clearAnimation();
            return;
        }
        // The pivot sits at half the view's own width and height, which is its centre.
        RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One turn takes 10000 ms; with the linear interpolator that is a steady 36 degrees per
        // second.
        rotation.setDuration(10000);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(rotation);
    }
}
