// Stand-in for AndEngine's BitmapTextureSource.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.Bitmap;

/** Holds the bitmap's size only. */
public class BitmapTextureSource {
	private final int mTextureWidth;
	private final int mTextureHeight;

	public BitmapTextureSource(final Bitmap pBitmap) {
		this.mTextureWidth = pBitmap.getWidth();
		this.mTextureHeight = pBitmap.getHeight();
	}

	public int getTextureWidth() {
		return this.mTextureWidth;
	}

	public int getTextureHeight() {
		return this.mTextureHeight;
	}
}
