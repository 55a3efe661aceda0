/*
 * Clears the "animationIn" argument of a picture fragment; it runs as the zoom-in listener's end
 * action, whether the animation played or was skipped.
 */
package com.ixvofen.carmaster.gallery;

class ClearAnimationFlagRunnable implements Runnable {

    final GeneralPictureFragment fragment;

    ClearAnimationFlagRunnable(GeneralPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getArguments().putBoolean("animationIn", false);
    }

}
