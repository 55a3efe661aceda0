package com.ixvofen.carmaster.gallery;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth effect: a page leaving to the left slides away as usual, while the page on the right
 * stays in place behind it, shrinking to 75% and fading as it leaves. Needs reverse drawing order
 * so the left page is drawn on top.
 */
class GalleryPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= 0 || position >= 1) {
            // The centred page, the page to its left and pages off screen
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setAlpha(1 - position);
            // Cancels the pager's own slide, so the page stays where it is.
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
