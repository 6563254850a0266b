package com.lanmera.util.zip;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib compression of whole byte arrays (saves).
 */
public class JZlib {

	public static byte[] toZip(byte[] b) {
		Deflater z = new Deflater();
		z.setInput(b);
		z.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (!z.finished()) {
			out.write(buf, 0, z.deflate(buf));
		}
		z.end();
		return out.toByteArray();
	}

	/**
	 * Broken or cut data throws IllegalArgumentException.
	 */
	public static byte[] unZip(byte[] b) {
		Inflater z = new Inflater();
		z.setInput(b);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		try {
			while (!z.finished()) {
				int n = z.inflate(buf);
				// No output and no more input: the data ends early.
				if (n == 0 && (z.needsInput() || z.needsDictionary())) {
					throw new IllegalArgumentException("zlib data ends early");
				}
				out.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			throw new IllegalArgumentException(e);
		} finally {
			z.end();
		}
		return out.toByteArray();
	}
}
