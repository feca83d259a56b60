// Stand-in for AndEngine's Font.
package org.andengine.opengl.font;

/** Holds the font size only. */
public class Font {
	private final float mSize;

	public Font(final float pSize) {
		this.mSize = pSize;
	}

	public float getSize() {
		return this.mSize;
	}

	public void load() {
	}
}
