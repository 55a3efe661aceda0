package com.ixvofen.carmaster.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}

	/**
	 * For content like {@code <media id="42" width="600" height="400">} returns {@code id="42"},
	 * quotes included; null when the attribute is missing.
	 */
	public static String extractIdAttributes(String content) {
		return extractAttribute(content, "id");
	}

	public static String extractHeightAttributes(String content) {
		return extractAttribute(content, "height");
	}

	public static String extractWidthAttributes(String content) {
		return extractAttribute(content, "width");
	}

	private static String extractAttribute(String content, String name) {
		Matcher matcher = Pattern.compile("\\b" + name + "=\"[^\"]*\"").matcher(content);
		return matcher.find() ? matcher.group() : null;
	}
}
