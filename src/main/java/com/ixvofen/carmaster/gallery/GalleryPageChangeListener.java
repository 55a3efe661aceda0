/*
 * Keeps the position label in step with the pager and, when the gallery holds a GIF, removes
 * layers from the pager's children whenever a drag or settle starts.
 */
package com.ixvofen.carmaster.gallery;

import android.support.v4.view.ViewPager;
import android.view.View;

class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final GalleryAnimationActivity activity;
    final boolean                  hasGif;

    GalleryPageChangeListener(GalleryAnimationActivity activity, boolean hasGif) {
        this.activity = activity;
        this.hasGif = hasGif;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Pages are 0-based and the label is 1-based, so page 0 shows "1".
        activity.positionView.setText(String.valueOf(position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any state other than idle, whether dragging or settling, triggers the pass; without a
        // GIF nothing changes.
        if (state != ViewPager.SCROLL_STATE_IDLE && hasGif) {
            int count = activity.pager.getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = activity.pager.getChildAt(i);
                // Children that already have no layer are skipped.
                if (child.getLayerType() != View.LAYER_TYPE_NONE) {
                    child.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        }
    }

}
