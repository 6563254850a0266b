package com.lanmera.util;

/**
 * Adler-32 sum (starting at 1) that is reset once and then fed in pieces.
 */
public class Adler32 {

	private java.util.zip.Adler32 sum = new java.util.zip.Adler32();

	public void reset() {
		sum.reset();
	}

	public void update(byte[] b, int off, int len) {
		sum.update(b, off, len);
	}

	/**
	 * An int, so that it compares with a big-endian int read from the file.
	 */
	public int getValue() {
		return (int) sum.getValue();
	}
}
