package com.ixvofen.carmaster.gallery;

import com.nineoldandroids.a.af;

class PhotoActivityBackgroundListener implements af.b {

    final PhotoActivity activity;

    PhotoActivityBackgroundListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(af animation) {
        // Re-applies the current background on each fade-in update so the alpha change shows.
        activity.rootView.setBackground(activity.background);
    }
}
