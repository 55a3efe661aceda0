package com.ixvofen.carmaster.gallery;

import android.view.View;

class PhotoViewTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {

    final GeneralPictureFragment fragment;

    PhotoViewTapListener(GeneralPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // A tap calls onBackPressed on the activity, so it takes the same path as the back key.
        fragment.getActivity().onBackPressed();
    }

}
