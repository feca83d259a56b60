package com.us.tryy.not.to.laugh.sprites;

import android.graphics.Bitmap;

import com.us.tryy.not.to.laugh.manager.resourceManager;

import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * 
 * @resumen A video: its Parse objectId, its thumbnail, its votes ("lose" are the dislikes, "laugh"
 * the likes), author, path (cc), license (ccLink), title and its number idP.
 */
public class pictures {

	private String key;
	private Bitmap bitmap;
	private ITextureRegion texture;
	private int likes;
	private int dislikes;
	private final int likesLoaded;
	private final int dislikesLoaded;
	private String author;
	private String cc;
	private String ccLink;
	private String name;
	private int idP;

	public pictures(String key, Bitmap bitmap, int likes, int dislikes, String author, String cc,
			String ccLink, String name, int idP) {
		this.key = key;
		this.bitmap = bitmap;
		this.likes = likes;
		this.dislikes = dislikes;
		this.likesLoaded = likes;
		this.dislikesLoaded = dislikes;
		this.author = author;
		this.cc = cc;
		this.ccLink = ccLink;
		this.name = name;
		this.idP = idP;
	}

	public String getKey() {
		return key;
	}

	/**
	 * @return the thumbnail as a texture, built the first time it is asked for; null without a thumbnail
	 */
	public ITextureRegion getTexture() {
		if (texture == null && bitmap != null) {
			texture = resourceManager.getInstance().textureOf(bitmap);
		}
		return texture;
	}

	public String getName() {
		return name;
	}

	public String getAuthor() {
		return author;
	}

	public String getCC() {
		return cc;
	}

	public String getCCLink() {
		return ccLink;
	}

	public int getLikes() {
		return likes;
	}

	public int getDislikes() {
		return dislikes;
	}

	public int getIdP() {
		return idP;
	}

	/**
	 * @return the key the game scene files this picture under: its idP
	 */
	public Integer getIdQ() {
		return idP;
	}

	/**
	 * @return the laugh votes cast here since the video was loaded
	 */
	public int getLikesAdded() {
		return likes - likesLoaded;
	}

	/**
	 * @return the lose votes cast here since the video was loaded
	 */
	public int getDislikesAdded() {
		return dislikes - dislikesLoaded;
	}

	/** Lose button */
	public void incrementOp1_votes() {
		dislikes++;
	}

	/** Laugh button */
	public void incrementOp2_votes() {
		likes++;
	}

	/**
	 * @return the dislikes' share of all votes, 0 to 100
	 */
	public float getPercentage1() {
		int total = likes + dislikes;
		return total == 0 ? 0 : dislikes * 100f / total;
	}

	/**
	 * @return the likes' share of all votes, 0 to 100
	 */
	public float getPercentage2() {
		int total = likes + dislikes;
		return total == 0 ? 0 : likes * 100f / total;
	}
}
