/*
 * Closes the gallery when the back fade-out ends: it finishes the activity and then overrides the
 * pending window transition.
 */
package com.ixvofen.carmaster.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FadeOutEndListener extends AnimatorListenerAdapter {

    final GalleryAnimationActivity activity;

    FadeOutEndListener(GalleryAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.finish();
        activity.overridePendingTransition(-1, -1);
    }

}
