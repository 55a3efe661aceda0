package com.ixvofen.carmaster.libs;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.ixvofen.carmaster.util.ImageUtils;
import com.ixvofen.carmaster.util.IntentUtil;

/**
 * Where a thumbnail sat on screen, so the gallery can zoom a picture out of it and back into it.
 */
public class AnimationRect implements Parcelable {

	public static final Creator<AnimationRect> CREATOR = new Creator<AnimationRect>() {
		@Override
		public AnimationRect createFromParcel(Parcel in) {
			AnimationRect rect = new AnimationRect();
			rect.thumbnailRect = in.readParcelable(Rect.class.getClassLoader());
			rect.orientation = in.readInt();
			return rect;
		}

		@Override
		public AnimationRect[] newArray(int size) {
			return new AnimationRect[size];
		}
	};

	/** The thumbnail view's rectangle on screen. */
	public Rect thumbnailRect;

	/** Configuration.orientation when the rectangle was taken. */
	public int orientation;

	/**
	 * Null when there is no view to measure.
	 */
	public static AnimationRect fromImageView(ImageView imageView) {
		Rect bounds = ImageUtils.getViewBounds(imageView);
		if (bounds == null) {
			return null;
		}
		AnimationRect rect = new AnimationRect();
		rect.thumbnailRect = bounds;
		rect.orientation = IntentUtil.getOrientation();
		return rect;
	}

	/*
	 * The thumbnail shows the picture centre-cropped. Drawn at the thumbnail's size, the full
	 * picture (imageBounds) fits one side and overflows the other; these are the fractions of the
	 * picture hidden on each edge then, e.g. a 1000x500 picture in a 200x200 thumbnail hides 1/4
	 * on the left and 1/4 on the right.
	 */

	public static float getClipLeft(AnimationRect rect, Rect imageBounds) {
		return getHorizontalClip(rect, imageBounds);
	}

	public static float getClipRight(AnimationRect rect, Rect imageBounds) {
		return getHorizontalClip(rect, imageBounds);
	}

	public static float getClipTop(AnimationRect rect, Rect imageBounds) {
		return getVerticalClip(rect, imageBounds);
	}

	public static float getClipBottom(AnimationRect rect, Rect imageBounds) {
		return getVerticalClip(rect, imageBounds);
	}

	private static float getHorizontalClip(AnimationRect rect, Rect imageBounds) {
		float thumbnailRatio = (float) rect.thumbnailRect.width() / rect.thumbnailRect.height();
		float imageRatio = (float) imageBounds.width() / imageBounds.height();
		return imageRatio > thumbnailRatio ? (1 - thumbnailRatio / imageRatio) / 2 : 0;
	}

	private static float getVerticalClip(AnimationRect rect, Rect imageBounds) {
		float thumbnailRatio = (float) rect.thumbnailRect.width() / rect.thumbnailRect.height();
		float imageRatio = (float) imageBounds.width() / imageBounds.height();
		return imageRatio < thumbnailRatio ? (1 - imageRatio / thumbnailRatio) / 2 : 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(thumbnailRect, flags);
		dest.writeInt(orientation);
	}
}
