/*
 * FileSizeCalculator is given a folder whose only file, 1500 bytes, sits in a subfolder. The test
 * expects "1KB" from toString (1500 / 1024 ≈ 1.46) and the same total of 1500 from two calls in a
 * row, so a repeated call must not add to it.
 */
package com.ixvofen.carmaster.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;

public class FileSizeCalculatorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void eachCallMeasuresTheFolderAgain() throws Exception {
		File sub = folder.newFolder("sub");
		try (FileOutputStream out = new FileOutputStream(new File(sub, "a.bin"))) {
			out.write(new byte[1500]);
		}
		FileSizeCalculator calculator = new FileSizeCalculator(folder.getRoot());
		assertEquals("1KB", calculator.toString());
		assertEquals(1500, calculator.getTotalSize());
		assertEquals(1500, calculator.getTotalSize());
	}
}
