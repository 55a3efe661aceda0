/*
 * Holds the FadeOutRunnable that created it; run does nothing, so the photo fade ends without any
 * further step.
 */
package com.ixvofen.carmaster.gallery;

/**
 * End action that does nothing.
 */
class NoOpRunnable implements Runnable {

    final FadeOutRunnable fadeOutAction;

    NoOpRunnable(FadeOutRunnable fadeOutAction) {
        this.fadeOutAction = fadeOutAction;
    }

    @Override
    public void run() {
    }

}
