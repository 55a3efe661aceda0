/*
 * Runs once, just before the photo view's next draw, to play the entrance zoom. It places the view
 * so the image sits over the thumbnail rect at thumbnail size. It then animates translation and
 * scale back to identity while the clip values animate from the rect's crop down to 0. The end
 * action runs when the animation ends, or at once when there is no rect or no image bounds yet,
 * and in every case the listener removes itself.
 */
package com.ixvofen.carmaster.gallery;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ixvofen.carmaster.libs.AnimationRect;
import com.ixvofen.carmaster.util.ViewUtils;

class ZoomInPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final GeneralPictureFragment fragment;
    final AnimationRect rect;
    final Runnable endAction;

    ZoomInPreDrawListener(GeneralPictureFragment fragment, AnimationRect rect, Runnable endAction) {
        this.fragment = fragment;
        this.rect = rect;
        this.endAction = endAction;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onPreDraw() {
        // Without a rect or image bounds there is nothing to animate from, so the frame is drawn
        // as it is and the end action still runs.
        if (rect == null) {
            fragment.photoView.getViewTreeObserver().removeOnPreDrawListener(this);
            endAction.run();
            return true;
        }
        // Copied so that the rect's own thumbnailRect is left untouched.
        Rect thumbnailBounds = new Rect(rect.thumbnailRect);
        Rect currentBounds = ViewUtils.getImageBounds(fragment.photoView);
        if (currentBounds == null) {
            fragment.photoView.getViewTreeObserver().removeOnPreDrawListener(this);
            endAction.run();
            return true;
        }

        // Fit the thumbnail inside the current image bounds
        float scale = (float) currentBounds.width() / thumbnailBounds.width();
        // The scale first makes the widths equal, then falls back to the heights if that
        // overflows. An image of 1080x720 with a 200x100 thumbnail gives 5.4, and 100*5.4 = 540
        // fits. With a 100x100 thumbnail, 10.8 gives 1080 > 720, so the scale becomes 720/100 =
        // 7.2.
        if (thumbnailBounds.height() * scale > currentBounds.height()) {
            scale = (float) currentBounds.height() / thumbnailBounds.height();
        }
        final int top = thumbnailBounds.top - currentBounds.top;
        final int left = thumbnailBounds.left - currentBounds.left;

        // Same pivot as the shrink-back: half the empty margin, which keeps the image's top-left
        // corner on the translated point when the image is centred.
        fragment.photoView.setPivotY((fragment.photoView.getHeight() - currentBounds.height()) / 2);
        fragment.photoView.setPivotX((fragment.photoView.getWidth() - currentBounds.width()) / 2);
        // Starting at 1/scale shrinks the image to thumbnail size; with scale 5.4 the view starts
        // at about 0.185.
        fragment.photoView.setScaleX(1 / scale);
        fragment.photoView.setScaleY(1 / scale);
        fragment.photoView.setTranslationX(left);
        fragment.photoView.setTranslationY(top);

        fragment.photoView.animate()
                .translationY(0)
                .translationX(0)
                .scaleY(1f)
                .scaleX(1f)
                .setDuration(GeneralPictureFragment.ANIMATION_DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(endAction);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(GeneralPictureFragment.ANIMATION_DURATION);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(ObjectAnimator.ofFloat(fragment.photoView, "clipBottom", AnimationRect.getClipBottom(rect, currentBounds), 0));
        animatorSet.playTogether(ObjectAnimator.ofFloat(fragment.photoView, "clipRight", AnimationRect.getClipRight(rect, currentBounds), 0));
        animatorSet.playTogether(ObjectAnimator.ofFloat(fragment.photoView, "clipTop", AnimationRect.getClipTop(rect, currentBounds), 0));
        animatorSet.playTogether(ObjectAnimator.ofFloat(fragment.photoView, "clipLeft", AnimationRect.getClipLeft(rect, currentBounds), 0));
        animatorSet.start();

        fragment.photoView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this drawing pass, so the first frame that is drawn already
        // shows the thumbnail placement.
        return false;
    }

}
