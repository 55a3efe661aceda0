package com.ixvofen.carmaster.gallery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.ixvofen.carmaster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

	@Test
	public void showsTheImageAtThePath() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
				.putExtra("image_path", "file://" + file.getAbsolutePath());
		PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		PhotoView photo = (PhotoView) activity.findViewById(R.id.image);

		// Polls for at most ten seconds, idling the main looper every 50 ms so that posted work
		// can run; if no BitmapDrawable arrives in that time, the assert after the loop fails.
		long end = System.currentTimeMillis() + 10000;
		while (!(photo.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(photo.getDrawable() instanceof BitmapDrawable);
	}
}
