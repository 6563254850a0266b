/*
 * Typed array holder; Buff.set stores and Buff.reset restores its arrays.
 */
package com.lanmera.data;

public class CommData  {
	public byte[] dat_byte = null;
	public short[] dat_short = null;
	public int[] dat_int = null;
	public String[] dat_string = null;
	public long[] dat_long = null;
	public byte[] other = null;
	
}
