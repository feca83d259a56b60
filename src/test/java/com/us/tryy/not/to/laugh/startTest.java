/*
 * Starts the game against the seeded backend and checks its state at once, before any game time
 * runs: the 480x800 portrait camera, the views in the frame layout, the loaded resources, and the
 * menu as the current scene with its loading overlay.
 */
package com.us.tryy.not.to.laugh;

import static org.junit.Assert.*;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.mopub.mobileads.MoPubView;
import com.us.tryy.not.to.laugh.manager.resourceManager;
import com.us.tryy.not.to.laugh.manager.sceneManager;
import com.us.tryy.not.to.laugh.scenes.menuScene;


import org.andengine.entity.scene.Scene;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class startTest {

	harness game = new harness();

	@After
	public void stop() throws Exception {
		game.stop();
	}

	/** J1: the engine, the views, the resources, and the menu under its loading overlay. */
	@Test
	public void startShowsTheMenuUnderItsLoadingOverlay() throws Exception {
		game.start(harness.seed());

		// The harness's touch mapping assumes this 480x800 camera.
		assertEquals(480f, game.activity.getEngine().getCamera().getWidth(), 0f);
		assertEquals(800f, game.activity.getEngine().getCamera().getHeight(), 0f);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.activity.getRequestedOrientation());

		int hiddenFields = 0, banners = 0, progress = 0;
		for (int i = 0; i < game.activity.frameLayout.getChildCount(); i++) {
			View v = game.activity.frameLayout.getChildAt(i);
			if (v instanceof EditText && v.getVisibility() == View.INVISIBLE) hiddenFields++;
			if (v instanceof MoPubView) banners++;
			if (v instanceof ProgressBar) progress++;
		}
		// The render surface is the first child, so the fields, the banner and the progress bar
		// are drawn over it.
		assertSame(game.activity.surfaceView, game.activity.frameLayout.getChildAt(0));
		assertEquals(3, hiddenFields);
		assertEquals(1, banners);
		assertEquals(1, progress);
		assertNotNull(resourceManager.getInstance().p5Txte);
		assertNotNull(resourceManager.getInstance().menuFont);

		Scene scene = game.scene();
		assertTrue(scene instanceof menuScene);
		// The engine's scene and the scene manager's current scene are the same object.
		assertSame(scene, sceneManager.getSceneInstance().getCurrentScene());
		assertEquals("Menu", sceneManager.getSceneInstance().getNameScene());
		assertTrue(harness.texts(scene).contains("Loading . . ."));
	}
}
