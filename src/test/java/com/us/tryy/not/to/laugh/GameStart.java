/*
 * Plays one full session as a printed walkthrough, not a check, and calls no assert. It starts the
 * game from a seed file, waits out the splash, taps near the bottom-right corner, taps Play and
 * waits for three pictures. If a VideoView appears, it then prepares and ends the video, votes,
 * and moves to the next one. After each step show() prints the AndEngine entity tree and the
 * visible Android views of the activity's frame layout. The waitFor conditions only gate the
 * steps.
 */
package com.us.tryy.not.to.laugh;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game from its launcher activity against the Parse stand-in and its seed
 * (stubs/server/seed.json), plays through the menu into the game, and prints what the screen
 * holds at each step. Not part of the test run: mvn -B test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	harness game = new harness();

	@After
	public void stop() throws Exception {
		game.stop();
	}

	@Test
	public void play() throws Exception {
		// The seed path is relative to the working directory, so the test has to run from the
		// project root.
		game.start(new JSONObject(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), "UTF-8")));
		show("Start");
		game.run(4);
		// The splash counts as over once no "Loading . . ." text remains and the menu holds more
		// than three touch areas.
		game.waitFor(() -> false == harness.texts(game.scene()).contains("Loading . . ."));
		game.waitFor(() -> game.scene().getTouchAreas().size() > 3);
		show("After the splash");
		// 50 px in from the right and the bottom of a 480x800 screen, that is 430,750.
		game.tap(480 - 50, 800 - 50);
		show("House ad closed");
		game.tap(240, 400);
		show("Play tapped");
		game.waitFor(() -> ((com.us.tryy.not.to.laugh.scenes.gameScene) game.scene()).numberOfPicsLoaded >= 3);
		game.run(10);
		show("10 s later");
		VideoView video = video();
		// When no VideoView was added, the video steps are skipped and the walkthrough ends here.
		if (video != null) {
			game.prepareVideo();
			show("Video ready");
			// Calling the completion listener directly ends the video without playing it through.
			shadowOf(video).getOnCompletionListener().onCompletion(null);
			game.run(1);
			show("Video ended");
			game.tap(240, 300);
			game.run(3);
			game.waitFor(() -> harness.texts(game.scene()).contains("SHOW MORE COMMENTS"));
			show("Laugh tapped");
			game.tap(480 - 55, 700);
			game.run(1);
			game.prepareVideo();
			show("Next video");
		}
	}

	private VideoView video() {
		for (int i = 0; i < game.activity.frameLayout.getChildCount(); i++) {
			if (game.activity.frameLayout.getChildAt(i) instanceof VideoView) {
				return (VideoView) game.activity.frameLayout.getChildAt(i);
			}
		}
		return null;
	}

	private void show(String step) {
		System.out.println("== " + step + ": " + game.scene().getClass().getSimpleName());
		print(game.scene(), "  ");
		System.out.println("  Android views:");
		for (int i = 0; i < game.activity.frameLayout.getChildCount(); i++) {
			View v = game.activity.frameLayout.getChildAt(i);
			if (v.getVisibility() == View.VISIBLE) {
				System.out.println("    " + v.getClass().getSimpleName()
						+ (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "")
						+ (v instanceof VideoView ? " " + shadowOf((VideoView) v).getVideoPath() : ""));
			}
		}
	}

	private static void print(IEntity e, String indent) {
		for (int i = 0; i < e.getChildCount(); i++) {
			IEntity c = e.getChildByIndex(i);
			// Anonymous classes have an empty simple name, so their superclass's name is printed
			// instead.
			String what = c instanceof Text ? "Text \"" + ((Text) c).getText().toString().trim() + "\""
					: c.getClass().getSimpleName().isEmpty() ? c.getClass().getSuperclass().getSimpleName() : c.getClass().getSimpleName();
			System.out.println(indent + what + String.format(" at %.0f,%.0f %.0fx%.0f", c.getX(), c.getY(), c.getWidth(), c.getHeight()));
			print(c, indent + "  ");
		}
	}
}
