/*
 * Shows one image in a PhotoView and animates it to and from its thumbnail. onCreateView starts
 * loading the path through the shared image loader and registers a ZoomInPreDrawListener. That
 * listener grows the image out of the thumbnail rect before the first draw and then clears the
 * animationIn argument. dismiss is reached through ContainerFragment when the activity goes back.
 * It first undoes any zoom; once the scale is near 1 it shrinks the image onto the thumbnail while
 * running the activity's fade-out animator, whose end finishes the activity.
 */
package com.ixvofen.carmaster.gallery;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.libs.AnimationRect;
import com.ixvofen.carmaster.util.IntentUtil;
import com.ixvofen.carmaster.util.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

public class GeneralPictureFragment extends Fragment {

    /**
     * In milliseconds; ZoomInPreDrawListener uses it too, so the zoom-in and the shrink-back last
     * equally long.
     */
    public static final int         ANIMATION_DURATION = 300;

    PhotoView                       photoView;

    /**
     * Static and reassigned on every view creation, so all instances share the most recently built
     * options.
     */
    private static ImageLoader           imageLoader;
    private static DisplayImageOptions   displayOptions;
    private static final String     PATH_KEY           = "path";
    private static final String     RECT_KEY           = "rect";
    private static final String     ANIMATION_IN_KEY   = "animationIn";

    public static GeneralPictureFragment newInstance(String path, AnimationRect rect, boolean animationIn) {
        GeneralPictureFragment fragment = new GeneralPictureFragment();
        Bundle args = new Bundle();
        args.putString(PATH_KEY, path);
        args.putParcelable(RECT_KEY, rect);
        args.putBoolean(ANIMATION_IN_KEY, animationIn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gallery_general_layout, null);
        photoView = (PhotoView) rootView.findViewById(R.id.animation);
        photoView.setOnViewTapListener(new PhotoViewTapListener(this));
        initImageLoader();
        String path = getArguments().getString(PATH_KEY);
        AnimationRect rect = getArguments().getParcelable(RECT_KEY);
        // resetViewBeforeLoading(false) keeps whatever drawable the view already has while the
        // image loads.
        imageLoader.displayImage(path, photoView, displayOptions);
        final Runnable endAction = new ClearAnimationFlagRunnable(this);
        // The listener removes itself after its first call.
        photoView.getViewTreeObserver().addOnPreDrawListener(new ZoomInPreDrawListener(this, rect, endAction));
        return rootView;
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .build();
    }

    /**
     * When the scale differs from 1 by more than 0.1 (e.g. 1.15), the call only animates setScale back
     * to 1 and returns. The exit happens on a later call.
     */
    public void dismiss(ObjectAnimator fadeOutAnimator) {
        if (Math.abs(photoView.getScale() - 1) > 0.1f) {
            photoView.setScale(1f, true);
            return;
        }
        // Suppresses the window transition so that the shrink and fade are what the user sees.
        getActivity().overridePendingTransition(0, 0);
        animateBackToThumbnail(fadeOutAnimator);
    }

    @SuppressLint("NewApi")
    private void animateBackToThumbnail(ObjectAnimator fadeOutAnimator) {
        AnimationRect rect = getArguments().getParcelable(RECT_KEY);
        // Three cases fall back to a plain fade: no thumbnail rect, no known image bounds, or a
        // screen orientation different from the one recorded in the rect. Each fades the photo and
        // starts the background fade-out, whose end finishes the activity.
        if (rect == null) {
            photoView.animate().alpha(0);
            fadeOutAnimator.start();
            return;
        }
        Rect thumbnailBounds = rect.thumbnailRect;
        Rect currentBounds = ViewUtils.getImageBounds(photoView);
        if (currentBounds == null) {
            photoView.animate().alpha(0);
            fadeOutAnimator.start();
            return;
        }
        if (IntentUtil.getOrientation() != rect.orientation) {
            photoView.animate().alpha(0);
            fadeOutAnimator.start();
            return;
        }
        // Check whether this is wider or not
        float scale;

        // Compares aspect ratios. An image of 1080x720 (1.5) against a 200x100 thumbnail (2.0) is
        // not wider, so widths match and scale = 200/1080 ≈ 0.185. Against a 100x100 thumbnail
        // (1.0) it is wider, so heights match and scale = 100/720 ≈ 0.139.
        if (((float) currentBounds.width()) / currentBounds.height() > ((float) thumbnailBounds.width()) / thumbnailBounds
                .height()) {
            // Heights match
            scale = (float) thumbnailBounds.height() / currentBounds.height();
        } else {
            // Widths match
            scale = (float) thumbnailBounds.width() / currentBounds.width();
        }
        // Offset from the image's current top-left corner to the thumbnail's; for example,
        // thumbnail left 40 and image left 0 give translationX 40.
        final int top = thumbnailBounds.top - currentBounds.top;
        final int left = thumbnailBounds.left - currentBounds.left;

        // The pivot sits at half the empty margin, using integer division. A view 1920 high with
        // an image 720 high gives pivotY 600, which is the image's top edge when the image is
        // centred, so scaling keeps that corner on the translated point.
        photoView.setPivotY((photoView.getHeight() - currentBounds.height()) / 2);
        photoView.setPivotX((photoView.getWidth() - currentBounds.width()) / 2);
        // The view animator starts on its own, and its end action fades the photo out over 200 ms.
        photoView.animate()
                .translationX(left)
                .translationY(top)
                .scaleY(scale)
                .scaleX(scale)
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(new FadeOutRunnable(this));

        // The set's duration and interpolator apply to each child, so the fade-out animator runs
        // for 300 ms alongside the clip animators. Those move the view's clip properties from 0 to
        // the values AnimationRect derives from the rect and the current bounds.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(fadeOutAnimator);
        animatorSet.playTogether(ObjectAnimator.ofFloat(photoView, "clipBottom", 0, AnimationRect.getClipBottom(rect, currentBounds)));
        animatorSet.playTogether(ObjectAnimator.ofFloat(photoView, "clipRight", 0, AnimationRect.getClipRight(rect, currentBounds)));
        animatorSet.playTogether(ObjectAnimator.ofFloat(photoView, "clipTop", 0, AnimationRect.getClipTop(rect, currentBounds)));
        animatorSet.playTogether(ObjectAnimator.ofFloat(photoView, "clipLeft", 0, AnimationRect.getClipLeft(rect, currentBounds)));
        animatorSet.start();
    }

}
