/*
 * Scrolls a fragment's content view horizontally over 300 ms with deceleration, computes the
 * on-screen rectangle that an ImageView's bitmap occupies, and finds an activity's content view.
 */
package com.ixvofen.carmaster.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class ViewUtils {

	public static void animateScroll(Fragment fragment, int start, int end) {
		View contentView = fragment.getView();
		// A fragment whose view is null is left unanimated.
		if (contentView != null) {
			// Animated horizontal scroll, driven through the "change" property
			ObjectAnimator scrollAnimator = ObjectAnimator.ofInt(new ScrollXAnimator(contentView), "change", start, end);
			scrollAnimator.setDuration(300);
			scrollAnimator.setInterpolator(new DecelerateInterpolator());
			scrollAnimator.start();
		}
	}

	/**
	 * Scroll target for a "scrollY" property; it moves the view vertically with x fixed at 0.
	 */
	private static class ScrollYAnimator {

		private View view;

		ScrollYAnimator(View view) {
			this.view = view;
		}

		public void setScrollY(int y) {
			view.scrollTo(0, y);
		}
	}
	
	private static class ScrollXAnimator {

		private View view;

		ScrollXAnimator(View view) {
			this.view = view;
		}

		/**
		 * ObjectAnimator finds this setter by reflection from the property name "change", so
		 * renaming either one breaks the animation. y is always 0.
		 */
		public void setChange(int x) {
			view.scrollTo(x, 0);
		}
	}

	public static Rect getImageBounds(ImageView imageView) {
		Bitmap bitmap = null;
		Drawable drawable = imageView.getDrawable();
		// Only BitmapDrawable contents are measured; any other drawable ends with a null result.
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		}
		Rect bounds = new Rect();
		// When no part of the view is visible, the bounds fall back to the view's full size at its
		// screen location.
		if (!imageView.getGlobalVisibleRect(bounds)) {
			int[] location = new int[2];
			imageView.getLocationOnScreen(location);
			bounds.left = location[0];
			bounds.top = location[1];
			bounds.right = bounds.left + imageView.getWidth();
			bounds.bottom = bounds.top + imageView.getHeight();
		}

		if (bitmap != null) {
			// Stretch the bounds to fill the image view, maintaining aspect
			// ratio.
			float scale;
			final int bitmapWidth = bitmap.getWidth();
			final int bitmapHeight = bitmap.getHeight();
			final int availableWidth = imageView.getWidth() - imageView.getPaddingLeft()
					- imageView.getPaddingRight();
			final int availableHeight = imageView.getHeight() - imageView.getPaddingTop()
					- imageView.getPaddingBottom();
			// Picks the smaller of the two fit ratios so the whole bitmap fits. In a 400x300 view
			// without padding, a 200x200 bitmap scales by 1.5 to 300x300, giving widthPadding 50
			// and heightPadding 0, so 50 px comes off both left and right.
			if (availableWidth / (float) bitmapWidth > availableHeight / (float) bitmapHeight) {
				scale = availableHeight / (float) bitmapHeight;
			} else {
				scale = availableWidth / (float) bitmapWidth;
			}
			final int scaledWidth = (int) (scale * bitmapWidth);
			final int scaledHeight = (int) (scale * bitmapHeight);
			final int widthPadding = (availableWidth - scaledWidth) / 2;
			final int heightPadding = (availableHeight - scaledHeight) / 2;
			bounds.set(bounds.left + widthPadding, bounds.top + heightPadding, bounds.right - widthPadding, bounds.bottom
					- heightPadding);
		}
		// No bounds without a bitmap
		return bitmap != null ? bounds : null;
	}

	public static View getContentView(Activity activity) {
		return activity.findViewById(android.R.id.content);
	}
}
