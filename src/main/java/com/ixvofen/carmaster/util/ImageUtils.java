/*
 * Finds the newest photo in the media store, measures a view's on-screen rectangle, checks that a
 * file decodes as an image and tests for a .gif path. It also shrinks bitmaps by sampling toward
 * 480 by 800 and re-encoding as JPEG down to about 900 KB. The two decoders first read only the
 * size with inJustDecodeBounds, then pick a sample factor, decode, and hand the result to
 * recompressBitmap.
 */
package com.ixvofen.carmaster.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageUtils {

	public static Uri getLatestImageUri(Activity activity) {
		Uri latestImage = null;
		String[] proj = { Media._ID, Media.DATA, Media.BUCKET_DISPLAY_NAME, Media.DATE_TAKEN, Media.MIME_TYPE };
		String order = Media.DATE_TAKEN + " DESC";
		// Sorting by DATE_TAKEN descending makes the first row the latest image; column 1 of the
		// projection is DATA, the file path.
		Cursor cursor = activity.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, proj, null, null, order);
		if (cursor.moveToFirst()) {
			// Retrieve the data from the media store
			String filePath = cursor.getString(1);
			latestImage = Uri.fromFile(new File(filePath));
		}
		cursor.close();
		return latestImage;
	}

	public static Rect getViewBounds(View preview) {
		int[] loc = new int[2];
		Rect bounds = null;
		if (preview != null) {
			try {
				preview.getLocationOnScreen(loc);
			} catch (NullPointerException e) {
				// A NullPointerException while locating the view yields null, as does a null view.
				return bounds;
			}
			bounds = new Rect();
			bounds.left = loc[0];
			bounds.top = loc[1];
			bounds.right = bounds.left + preview.getWidth();
			bounds.bottom = bounds.top + preview.getHeight();
		}
		return bounds;
	}

	public static boolean isValidImage(String path) {

		boolean cropable = false;

		File file = new File(path);

		if (file.exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Read only the image size; it stays -1 when the file cannot be decoded
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);

			int srcWidth = options.outWidth;
			int srcHeight = options.outHeight;

			if (srcWidth != -1 && srcHeight != -1) {

				cropable = true;
			}
		}
		return cropable;
	}

	private Bitmap recompressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		int quality = 100;
		// The first pass at full quality gives the starting size. The loop then re-encodes at 100,
		// 90, 80 and so on until the output is at most 900 KB. For example, a 1500 KB encode that
		// drops to 850 KB at quality 80 stops after three loop passes.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

		int fileSize = out.toByteArray().length / 1024;
		int maxSizeKb = 900;
		while (fileSize > maxSizeKb) {
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			quality -= 10;
			fileSize = out.toByteArray().length / 1024;
		}
		// The returned bitmap is decoded from the last JPEG bytes, so it carries that encoding's
		// quality loss.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, null);
	}

	private Bitmap decodeSampledFile(String file) {

		final int REQ_WIDTH = 480;
		final int REQ_HEIGHT = 800;

		BitmapFactory.Options options = new BitmapFactory.Options();
		// 首先不加载图片,仅获取图片尺寸
		options.inJustDecodeBounds = true;
		// 加载图片
		BitmapFactory.decodeFile(file, options);
		options.inJustDecodeBounds = false;

		int width = options.outWidth;
		int height = options.outHeight;

		int inSampleSize = 1;
		// A landscape image wider than 480 samples by width/480, and a portrait image taller than
		// 800 by height/800, truncated: 1920x1080 gives 4 and 1080x1920 gives 2. Square images and
		// smaller ones keep 1.
		if (width > height && width > REQ_WIDTH) {
			inSampleSize = (int) (options.outWidth / (float) REQ_WIDTH);
		} else if (width < height && height > REQ_HEIGHT) {
			inSampleSize = (int) (options.outHeight / (float) REQ_HEIGHT);
		}
		options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
		// 重新加载图片
		Bitmap bitmap = BitmapFactory.decodeFile(file, options);
		return recompressBitmap(bitmap);
	}

	private Bitmap resampleBitmap(Bitmap bitmap) {
		final int REQ_WIDTH = 480;
		final int REQ_HEIGHT = 800;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

		int fileSize = out.toByteArray().length / 1024;
		int maxSizeKb = 1024;
		// A body over 1024 KB at full quality is re-encoded once at quality 50 before sampling; a
		// smaller one keeps the quality-100 bytes.
		if (fileSize > maxSizeKb) {
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, options);
		options.inJustDecodeBounds = false;

		int width = options.outWidth;
		int height = options.outHeight;

		int inSampleSize = 1;
		if (width > height && width > REQ_WIDTH) {
			inSampleSize = (int) (options.outWidth / (float) REQ_WIDTH);
		} else if (width < height && height > REQ_HEIGHT) {
			inSampleSize = (int) (options.outHeight / (float) REQ_HEIGHT);
		}
		options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;

		bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, options);
		return recompressBitmap(bitmap);
	}

	public static boolean isGif(String filePath) {
		// The suffix check is case sensitive, so "a.GIF" is not treated as a GIF.
		return !TextUtils.isEmpty(filePath) && filePath.endsWith(".gif");
	}
}
