package com.us.tryy.not.to.laugh.sprites;

import com.us.tryy.not.to.laugh.manager.resourceManager;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

/**
 * 
 * @resumen An entity holding one text. The caller attaches it where it belongs.
 */
public class textMaker extends Entity {

	private Text text;
	private boolean changeable;
	private boolean hasText = false;

	public textMaker(float x, float y, Scene scene, int n, boolean changeable, Font font) {
		super(x, y);
		this.changeable = changeable;
		text = new Text(0, 0, font, "", resourceManager.getInstance().vbo);
		attachChild(text);
	}

	/**
	 * A text built as not changeable takes only its first text; a changeable one takes every text.
	 */
	public void setText(String s) {
		if (changeable || !hasText) {
			text.setText(s);
			hasText = true;
		}
	}

	public void setChangeable(boolean changeable) {
		this.changeable = changeable;
	}
}
