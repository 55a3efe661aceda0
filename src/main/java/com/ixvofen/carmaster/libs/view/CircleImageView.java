/*
 * Paints the image through a BitmapShader whose matrix scales the bitmap to cover the padded area
 * and centres it. It then draws only a circle with that paint, so everything outside the circle
 * stays unpainted. Drawables that are not BitmapDrawables are first rendered into a new bitmap on
 * each draw.
 */
package com.ixvofen.carmaster.libs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws its image centre-cropped into the largest circle that fits inside the padding.
 */
public class CircleImageView extends ImageView {

	/**
	 * Anti-aliasing smooths the circle's edge.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		Bitmap bitmap = getBitmap(width, height);
		if (bitmap == null) {
			return;
		}
		// Math.max covers both sides and crops the longer one: a 200x100 bitmap in a 100x100 area
		// gets max(0.5, 1) = 1.
		float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		// Centres the scaled bitmap; in that example, x shifts by (100 - 200) / 2 = -50, so the
		// middle 100 pixels fall inside.
		shaderMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2,
				getPaddingTop() + (height - bitmap.getHeight() * scale) / 2);
		// A new shader is built on each draw, because the bitmap or the view size may have
		// changed.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);
		// The radius is half the smaller side, so a non-square view leaves bands on the longer
		// side unpainted.
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, Math.min(width, height) / 2f, paint);
	}

	/**
	 * The bitmap of a BitmapDrawable; other drawables are rendered at the view's size.
	 */
	private Bitmap getBitmap(int width, int height) {
		Drawable drawable = getDrawable();
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A null drawable or a zero-sized padded area returns null, and onDraw then draws nothing.
		if (drawable == null || width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
