/*
 * End action of the shrink-back animation: it fades the photo view to alpha 0 over 200 ms, with an
 * end action that does nothing.
 */
package com.ixvofen.carmaster.gallery;

class FadeOutRunnable implements Runnable {

    final GeneralPictureFragment fragment;

    FadeOutRunnable(GeneralPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.photoView.animate()
                .alpha(0)
                .setDuration(200)
                .withEndAction(new NoOpRunnable(this));
    }

}
