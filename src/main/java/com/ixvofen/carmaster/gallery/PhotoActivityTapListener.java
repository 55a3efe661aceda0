/*
 * Tap listener for PhotoActivity's photo: any tap, wherever it lands, is handled as a back press.
 */
package com.ixvofen.carmaster.gallery;

import android.view.View;

class PhotoActivityTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {

    final PhotoActivity activity;

    PhotoActivityTapListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        activity.onBackPressed();
    }

}
