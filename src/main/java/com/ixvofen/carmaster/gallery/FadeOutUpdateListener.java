/*
 * Update listener for the back fade-out: on each frame it puts the activity's background drawable,
 * whose alpha the animator lowers toward 0, back on the root view.
 */
package com.ixvofen.carmaster.gallery;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;

class FadeOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final GalleryAnimationActivity activity;

    FadeOutUpdateListener(GalleryAnimationActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.rootView.setBackground(activity.background);
    }

}
