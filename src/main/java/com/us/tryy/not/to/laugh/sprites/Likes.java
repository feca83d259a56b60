package com.us.tryy.not.to.laugh.sprites;

import com.us.tryy.not.to.laugh.manager.resourceManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * 
 * @resumen The like button of a comment, knowing the objectId of its comment.
 */
public class Likes extends Sprite {

	private String objectId;

	public Likes(float x, float y, ITextureRegion region, resourceManager res, String objectId) {
		super(x, y, region, res.vbo);
		this.objectId = objectId;
	}

	public String getObjectId() {
		return objectId;
	}
}
