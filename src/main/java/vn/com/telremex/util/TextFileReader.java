/*
 * Reads a whole file in one pass and decodes it as UTF-8 text.
 */
package vn.com.telremex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a whole UTF-8 text file into a String.
 */
public final class TextFileReader {
	public static String readFile(String path) throws IOException {
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int n = 0;
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				// If the file shrinks while being read, the loop stops early and only the n bytes
				// actually read are decoded.
				if (r < 0) {
					break;
				}
				n += r;
			}
			return new String(data, 0, n, "UTF-8");
		} finally {
			in.close();
		}
	}
}
