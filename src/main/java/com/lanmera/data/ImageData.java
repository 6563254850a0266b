package com.lanmera.data;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A bitmap with its size. MapEngine sets img directly, so the getters read the bitmap.
 */
public class ImageData {
	public Bitmap img;
	public int width, height;
	public Drawable imgDrawable;

	public void setImage(Bitmap b) {
		img = b;
		width = b.getWidth();
		height = b.getHeight();
		imgDrawable = new BitmapDrawable(null, b);
	}

	public int getWidth() {
		return img.getWidth();
	}

	public int getHeight() {
		return img.getHeight();
	}
}
