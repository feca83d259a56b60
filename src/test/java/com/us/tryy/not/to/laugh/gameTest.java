/*
 * Plays the game scene along its main paths from the seed and checks both the AndEngine entities
 * and the Android views. The paths are the first video loaded, voting and its percentages, the
 * comment list and its panel, adding a comment, going through every video, and leaving with back.
 * Server state is read back through game.object and game.server.objects. Another player's change
 * is made by saving a ParseObject between load and tap, which shows that counts are incremented on
 * the server's value, not the loaded one.
 */
package com.us.tryy.not.to.laugh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.us.tryy.not.to.laugh.manager.resourceManager;
import com.us.tryy.not.to.laugh.manager.sceneManager;
import com.us.tryy.not.to.laugh.scenes.gameScene;
import com.us.tryy.not.to.laugh.scenes.menuScene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class gameTest {

	harness game = new harness();
	resourceManager res = resourceManager.getInstance();

	@After
	public void stop() throws Exception {
		game.stop();
	}

	private static List<String> names(IEntity root) {
		return harness.texts(root);
	}

	/** J6: only the videos above the highest stored level load; the lowest plays with its thumbnail and title, once loaded. */
	@Test
	public void playShowsTheLowestUnseenVideo() throws Exception {
		DataBase db = new DataBase(RuntimeEnvironment.getApplication());
		db.open();
		// With level 1 stored, the first video shown is videos/2.mp4.
		db.insertLevel(1);
		db.close();
		game.toMenu(harness.seed());

		// A slow backend: nothing has loaded when the first 10 s tick comes (its requests wait on its lock).
		synchronized (game.server) {
			game.tap(harness.sprite(game.scene(), res.p5Txte));
			game.run(10.1);
		}
		gameScene scene = (gameScene) game.scene();
		// No video view exists yet, because the 10.1 s ran while every request was held.
		assertNull(game.video());
		assertTrue(game.waitFor(() -> scene.numberOfPicsLoaded == 5));
		// A further 10 s after loading, the same scene is still current and has started the video.
		game.run(10);

		assertSame(scene, game.scene());
		assertEquals(5, scene.numberOfPicsLoaded);
		assertEquals("videos/2.mp4", shadowOf(game.video()).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(game.video()).getCurrentVideoState());
		assertEquals(320f, harness.text(scene, "Video 2").getParent().getWidth(), 0f);
		game.prepareVideo();
		assertFalse(names(scene).contains("Loading . . ."));
	}

	/** J7: at the video's end laugh and lose fade in; a vote is saved and both percentages show. */
	@Test
	public void voteSavesAndShowsPercentages() throws Exception {
		game.toMenu(harness.seed());
		gameScene scene = game.play(6);
		game.endVideo();
		Sprite laugh = harness.sprite(scene, res.passTxte);
		Sprite lose = harness.sprite(scene, res.smashTxte);
		// Alpha within 0.02 of 1 means the fade-in has run to its end.
		assertEquals(1f, laugh.getAlpha(), 0.02f);
		assertEquals(1f, lose.getAlpha(), 0.02f);

		// Another player votes after the video was loaded here.
		ParseObject other = ParseQuery.getQuery("videos").get("v1");
		other.put("laugh", 5);
		other.save();
		game.tap(laugh);
		// The tap adds one to the 5 saved on the server, giving 6, instead of writing back the
		// count loaded earlier.
		assertTrue(game.waitFor(() -> game.object("videos", "v1").optInt("laugh") == 6));
		assertEquals(1, game.object("videos", "v1").optInt("lose"));
		game.run(3);

		List<String> texts = names(scene);
		// The figures shown come from the counts loaded here plus this vote, not from the server's
		// 6. Lose 1 and laugh 4 give 1*100/5 = 20 % and 4*100/5 = 80 %.
		assertTrue(texts.contains("20 %"));
		assertTrue(texts.contains("80 %"));
		assertTrue(texts.contains("Votes: 1"));
		assertTrue(texts.contains("Votes: 4"));
		List<Float> bars = new ArrayList<Float>();
		for (int i = 0; i < game.activity.frameLayout.getChildCount(); i++) {
			View v = game.activity.frameLayout.getChildAt(i);
			if (v instanceof CircularProgressBar) bars.add(((CircularProgressBar) v).getProgress());
		}
		assertEquals(2, bars.size());
		// The first progress bar holds the lose share and the second the laugh share, each within
		// 0.5.
		assertEquals(20f, bars.get(0), 0.5f);
		assertEquals(80f, bars.get(1), 0.5f);
		assertNotNull(harness.sprite(scene, res.rateUsTxte));
		assertTrue(game.waitFor(() -> names(scene).contains("6 Comments")));
	}

	private gameScene toComments() throws Exception {
		game.toMenu(harness.seed());
		gameScene scene = game.play(6);
		game.endVideo();
		game.tap(harness.sprite(scene, res.passTxte));
		game.run(1);
		assertTrue(game.waitFor(() -> names(scene).contains("comment 1")));
		return scene;
	}

	/** J8: the comments, most liked first, a like counted once per video, the panel slid and dragged. */
	@Test
	public void commentsListLikeAndSlide() throws Exception {
		gameScene scene = toComments();
		List<String> texts = names(scene);
		// Comment 6 listed above comment 1 is the most-liked-first order.
		assertTrue(texts.indexOf("comment 6") < texts.indexOf("comment 1"));
		assertTrue(texts.contains("Anonymous6"));

		Text more = harness.text(scene, "SHOW MORE COMMENTS");
		IEntity panel = more.getParent();
		game.tap(more);
		game.run(0.5);
		assertEquals("SHOW LESS COMMENTS", more.getText().toString());
		assertEquals(800 - panel.getHeight() / 2, panel.getY(), 0.1f);

		List<Sprite> likes = harness.sprites(scene, res.likeTxte);
		assertEquals(6, likes.size());
		// Another player likes the comment after it was listed here.
		ParseObject other = ParseQuery.getQuery("userComments").get("c6");
		other.put("numLikes", 8);
		other.save();
		game.tap(likes.get(0));
		// The other player's 8 plus this like gives 9.
		assertTrue(game.waitFor(() -> game.object("userComments", "c6").optInt("numLikes") == 9));
		game.tap(likes.get(1));
		game.settle();
		// After the second like in the same video, c5 still reads 5.
		assertEquals(5, game.object("userComments", "c5").optInt("numLikes"));
		game.touch(android.view.MotionEvent.ACTION_DOWN, 240, 300);
		game.touch(android.view.MotionEvent.ACTION_MOVE, 240, 250);
		// A 50 px drag, from y 300 to 250, moves the panel 18.5 above its expanded place.
		assertEquals(800 - panel.getHeight() / 2 + 18.5f, panel.getY(), 0.1f);
		game.touch(android.view.MotionEvent.ACTION_UP, 240, 250);
		game.tap(more);
		game.run(0.5);
		assertEquals("SHOW MORE COMMENTS", more.getText().toString());
		assertEquals(400 - panel.getHeight() / 2 - 260, panel.getY(), 0.1f);
	}

	/** J8: Add Comment opens a panel; typing mirrors into it; X closes it; SEND saves two or more characters. */
	@Test
	public void addComment() throws Exception {
		gameScene scene = toComments();
		game.tap(harness.sprite(scene, res.addCommentTxte));
		assertEquals(View.VISIBLE, game.activity.edText.getVisibility());
		// The text is set directly, as the keyboard would set it, and must then appear as a Text
		// in the scene.
		game.activity.edText.setText("x");
		assertNotNull(harness.text(scene, "x"));
		Sprite send = harness.sprite(scene, res.noAdsTxte);
		IEntity panel = send.getParent();

		game.tap(send);
		game.settle();
		assertTrue(panel.hasParent());
		// One character is below the two-character minimum, so the count stays at six and the
		// panel stays open.
		assertEquals(6, game.server.objects("userComments").size());

		game.tap(harness.text(panel, "X"));
		assertFalse(panel.hasParent());

		game.tap(harness.sprite(scene, res.addCommentTxte));
		game.activity.edText.setText("great video");
		send = harness.sprite(scene, res.noAdsTxte);
		game.tap(send);
		// Seven objects means the new comment was appended at index 6, which is read back below.
		assertTrue(game.waitFor(() -> game.server.objects("userComments").size() == 7));
		JSONObject saved = game.server.objects("userComments").get(6);
		assertEquals("v1", saved.getString("idQuestion"));
		assertEquals("great video", saved.getString("comment"));
		// With no name given, the username is Anonymous followed by digits.
		assertTrue(saved.getString("username").matches("Anonymous\\d+"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thanks"));
		assertEquals(View.INVISIBLE, game.activity.edText.getVisibility());
	}

	/** J9: next shows the next unseen video and stores its level; with none left the levels are cleared and it starts over. */
	@Test
	public void nextVideoUntilNoneLeft() throws Exception {
		game.toMenu(harness.seed());
		gameScene scene = game.play(6);
		DataBase db = new DataBase(game.activity);
		// Starting on video 1, the first five nexts show videos 2 to 6 and store each as the
		// highest level. The sixth, at loop value 7, finds none left.
		for (int video = 2; video <= 7; video++) {
			game.endVideo();
			game.tap(harness.sprite(scene, res.passTxte));
			game.run(1);
			game.tap(harness.sprite(scene, res.nextQuestionTxte));
			if (video <= 6) {
				assertEquals("videos/" + video + ".mp4", shadowOf(game.video()).getVideoPath());
				assertTrue(names(scene).contains("Video " + video));
				db.open();
				assertEquals(video, db.getMaxLevel());
				db.close();
			}
		}
		db.open();
		// With none left, the levels table is emptied, so getMaxLevel returns 0 and a new
		// gameScene replaces the old one.
		assertEquals(0, db.getMaxLevel());
		db.close();
		assertNotSame(scene, game.scene());
		assertTrue(game.scene() instanceof gameScene);
	}

	/** J10: back in the game removes the video and hides the banner; closing the five-stars dialog returns to the menu. */
	@Test
	public void backLeavesThroughTheFiveStarsDialog() throws Exception {
		game.toMenu(harness.seed());
		game.play(6);
		game.back();
		assertNull(game.video());
		// INVISIBLE hides the banner but keeps its space in the layout.
		assertEquals(View.INVISIBLE, res.moPubView.getVisibility());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The game scene stays current while the dialog is open.
		assertTrue(game.scene() instanceof gameScene);

		// Not now dismisses the dialog like any button, and the dismiss listener built with
		// backToMenu loads the menu.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		game.run(0.1);
		assertTrue(game.scene() instanceof menuScene);
		assertEquals("Menu", sceneManager.getSceneInstance().getNameScene());
	}

	/** J10: with the dialog disabled ("Never"), back shows the cross-promotion back view; its X returns to the menu. */
	@Test
	public void backShowsTheCrossViewWhenTheDialogIsDisabled() throws Exception {
		JSONObject seed = harness.seed();
		seed.getJSONObject("config").put("crossPromotionEnabled", true);
		game.toMenu(seed);
		game.settle();
		game.tap(harness.text(game.scene(), "X").getParent());
		game.tap(harness.sprite(game.scene(), res.rateUsTxte));
		// Never stores the disabled flag in the default shared preferences, so later back presses
		// skip the dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		game.run(0.1);
		gameScene scene = game.play(6);
		game.settle();

		game.back();
		// The latest dialog is the one closed in the menu, so its not showing proves that back
		// opened no new dialog.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		Text x = harness.text(scene, "X");
		assertNotNull(x);
		game.tap(x.getParent());
		assertTrue(game.scene() instanceof menuScene);
	}
}
