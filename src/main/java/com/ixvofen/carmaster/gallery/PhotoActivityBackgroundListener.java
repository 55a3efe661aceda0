/*
 * On each frame of the PhotoActivity fade-in, puts the activity's background drawable back on its
 * root view so the alpha change shows.
 */
package com.ixvofen.carmaster.gallery;

import com.nineoldandroids.animation.ValueAnimator;

class PhotoActivityBackgroundListener implements ValueAnimator.AnimatorUpdateListener {

    final PhotoActivity activity;

    PhotoActivityBackgroundListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.rootView.setBackground(activity.background);
    }
}
