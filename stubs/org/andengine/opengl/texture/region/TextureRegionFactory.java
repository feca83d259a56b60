// Stand-in for AndEngine's TextureRegionFactory.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.BitmapTextureSource;

public class TextureRegionFactory {
	public static TextureRegion createFromSource(final BitmapTextureAtlas pTexture, final BitmapTextureSource pTextureSource, final int pTextureX, final int pTextureY) {
		return new TextureRegion(pTexture, pTextureX, pTextureY, pTextureSource.getTextureWidth(), pTextureSource.getTextureHeight());
	}
}
