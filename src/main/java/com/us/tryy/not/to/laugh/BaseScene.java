package com.us.tryy.not.to.laugh;

import com.us.tryy.not.to.laugh.manager.sceneManager;

import org.andengine.entity.scene.Scene;

/**
 * 
 * @resumen Base of every scene: the activity forwards the back key to the current scene.
 */
public abstract class BaseScene extends Scene {

	public abstract void onBackKeyPressed();

	public abstract sceneManager.sceneType getSceneType();

	public abstract void disposeScene();
}
