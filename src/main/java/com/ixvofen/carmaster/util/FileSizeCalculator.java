/*
 * Sums the byte length of every file under a root by walking directories recursively, and formats
 * byte counts as B, KB, MB, GB or TB text. toString and getTotalSize each redo the whole walk, so
 * their results follow the current disk contents.
 */
package com.ixvofen.carmaster.util;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

public class FileSizeCalculator {

	private File root;
	/**
	 * The size summed by the last calculation; each calculation starts again from zero.
	 */
	private long totalSize;

	public static final long BYTES_PER_KB = 1024;
	public static final long BYTES_PER_MB = BYTES_PER_KB * 1024; // or 1 << 20
	public static final long BYTES_PER_GB = BYTES_PER_MB * 1024; // or 1 << 30
	public static final long BYTES_PER_TB = BYTES_PER_GB * 1024; // or 1 << 40
	public static final long BYTES_PER_PB = BYTES_PER_TB * 1024; // or 1 << 50
	public static final int DECIMAL_SCALE = 2;

	public FileSizeCalculator(File root) {
		this.root = root;
	}

	private void calculateSize() throws RuntimeException, IOException {
		totalSize = 0;
		sumFileSize(root);
	}

	/**
	 * A missing file adds nothing, and neither does a directory that is empty or whose listing is
	 * null, such as an unreadable one.
	 */
	private void sumFileSize(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isFile()) {
			this.totalSize += file.length();
		} else {
			File[] subFileArr = file.listFiles();
			if (subFileArr == null || subFileArr.length == 0) {
				return;
			} else {
				for (File f : subFileArr) {
					sumFileSize(f);
				}
			}
		}
	}

	@Override
	public String toString() throws RuntimeException {
		String result = "";
		try {
			try {
				calculateSize();
			} catch (RuntimeException e) {
				// A RuntimeException during the walk yields an empty string instead of
				// propagating.
				return result;
			}
			result = formatSize(totalSize);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
		return result;
	}

	/**
	 * 格式化单位
	 */
	public static String formatSize(long size) {

		// 如果字节数少于1KB，则返回 B 单位的值
		if (size >= 0 && size < BYTES_PER_KB) {
			return size + "B";
		}

		// 如果原字节数除于1KB之后，少于1024，则返回
		// KB单位的值
		else if (size >= BYTES_PER_KB && size < BYTES_PER_MB) {
			// KB and MB use integer division and drop the remainder: 1536 bytes gives "1KB" and
			// 1572864 bytes gives "1MB".
			return "" + size / BYTES_PER_KB + "KB";

		}

		// 如果原字节数除于1KB之后，超过1MB，则返回 MB 单位的值
		else if (size >= BYTES_PER_MB && size < BYTES_PER_GB) {
			return "" + size / BYTES_PER_MB + "MB";
		}

		// 如果原字节数除于1KB之后，超过1GB，则返回 GB 单位的值
		else if (size >= BYTES_PER_GB && size < BYTES_PER_TB) {
			// GB and TB divide as BigDecimal to two decimals, rounding half up: 1610612736 bytes
			// gives "1.50GB".
			return "" + new BigDecimal(Double.valueOf("" + size).toString()).divide(new BigDecimal(Double.valueOf("" + BYTES_PER_GB).toString()), DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).toString() + "GB";
		}

		// 如果原字节数除于1KB之后，超过1TB，则返回 TB 单位的值
		else {
			// Sizes from one TB upward all use TB, so 2048 TB prints as "2048.00TB".
			return "" + new BigDecimal(Double.valueOf("" + size).toString()).divide(new BigDecimal(Double.valueOf("" + BYTES_PER_TB).toString()), DECIMAL_SCALE,	BigDecimal.ROUND_HALF_UP).toString() + "TB";
		}
	}

	public long getTotalSize() throws RuntimeException {
		try {
			calculateSize();
			return totalSize;
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}
}
