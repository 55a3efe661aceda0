/*
 * Update listener for the gallery fade-in: on each frame it puts the activity's shared background
 * drawable back on the root view, so the changing alpha is shown.
 */
package com.ixvofen.carmaster.gallery;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;

class FadeInUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final GalleryAnimationActivity activity;

    FadeInUpdateListener(GalleryAnimationActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.rootView.setBackground(activity.background);
    }

}
