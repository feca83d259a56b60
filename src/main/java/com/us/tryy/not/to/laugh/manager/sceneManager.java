package com.us.tryy.not.to.laugh.manager;

import com.us.tryy.not.to.laugh.BaseScene;
import com.us.tryy.not.to.laugh.scenes.gameScene;
import com.us.tryy.not.to.laugh.scenes.menuScene;

import org.andengine.ui.IGameInterface;

/**
 * 
 * @resumen Singleton that builds the scenes, keeps the current one and its name ("Menu" or "Game").
 */
public class sceneManager {

	private static final sceneManager INSTANCE = new sceneManager();

	public enum sceneType {
		SCENE_MENU,
		SCENE_GAME
	}

	private BaseScene menuScene;
	private BaseScene currentScene;
	private String nameScene = "";

	public static sceneManager getSceneInstance() {
		return INSTANCE;
	}

	/**
	 * Every start of the activity builds a new menu scene: the one of a former start belongs to a
	 * former engine.
	 */
	public void createMenuScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
		menuScene = new menuScene();
		currentScene = menuScene;
		nameScene = "Menu";
		pOnCreateSceneCallback.onCreateSceneFinished(menuScene);
	}

	/**
	 * Goes back to the menu scene built at start, not to a new one: only the splash timer hides a
	 * menu's loading overlay.
	 */
	public void loadMenuScene() {
		currentScene = menuScene;
		nameScene = "Menu";
		resourceManager.getInstance().engine.setScene(menuScene);
	}

	/**
	 * The game scene registers itself in resourceManager as soon as it is built, and may itself
	 * call this method from its constructor to start over; the scene registered last is the one
	 * shown, so such a restart is not hidden by the scene that started it.
	 */
	public void loadAndCreateGameScene(int level) {
		new gameScene(level);
		currentScene = resourceManager.getInstance().getmMain();
		resourceManager.getInstance().engine.setScene(currentScene);
	}

	public BaseScene getCurrentScene() {
		return currentScene;
	}

	public String getNameScene() {
		return nameScene;
	}

	public void setNameScene(String nameScene) {
		this.nameScene = nameScene;
	}
}
