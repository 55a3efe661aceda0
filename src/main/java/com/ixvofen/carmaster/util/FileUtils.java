package com.ixvofen.carmaster.util;

import com.ixvofen.carmaster.CarMasterApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * One fixed file in the app's cache folder; each picked image replaces the previous one.
	 */
	public static String getCacheFilePath() {
		return new File(CarMasterApplication.getAppContext().getCacheDir(), "picked_image").getAbsolutePath();
	}

	/**
	 * Copies the whole stream into dest, overwriting it, and closes both streams.
	 */
	public static void copyStreamToFile(InputStream in, File dest) throws IOException {
		OutputStream out = new FileOutputStream(dest);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
