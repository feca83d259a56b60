package com.us.tryy.not.to.laugh;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.VideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.us.tryy.not.to.laugh.manager.resourceManager;
import com.us.tryy.not.to.laugh.scenes.gameScene;

import server.ParseServer;

/**
 * Runs the game from its launcher activity against the Parse stand-in, and plays it as a
 * player would: game time, taps on the render surface, reading what the scenes hold.
 */
public class harness {

	public ParseServer server;
	public ActivityController<gameActivity> controller;
	public gameActivity activity;

	/** Starts the Parse stand-in (null seed: no server at all), then the activity. */
	public void start(JSONObject seed) throws Exception {
		if (seed != null) {
			int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.parse_server_url)).getPort();
			server = ParseServer.start(port, seed, new File("stubs/server/files"));
		}
		controller = Robolectric.buildActivity(gameActivity.class).setup();
		activity = controller.get();
	}

	/** The tests' own backend: the config, one params object, three videos, two comments on the first. */
	public static JSONObject seed() throws Exception {
		return new JSONObject("{config: {adFirstNetwork: 1, adSecondNetwork: 2, adThirdNetwork: 3,"
				+ " adFourthNetwork: 4, adFifthNetwork: 5, preferredExitAd: 2, codeAds: 1, adsEnabled: true,"
				+ " crossPromotionEnabled: false, crossPromotionSplashScreenEnabled: false,"
				+ " crossPromotionSplashScreenLink: 'market://details?id=house.ad',"
				+ " CrossPromotionIconMenuscreenLink: 'market://details?id=menu.cross', CrossPromotionIconMenuScreenText: 'Other game',"
				+ " CrossPromotionIconMenuScreen: {__type: 'File', name: 'crossPromotionMenu.png'}, showRateUs: true,"
				+ " CrossPromotionIconGameScreenLink: 'market://details?id=game.cross', CrossPromotionLink: 'market://details?id=back.cross',"
				+ " CrossPromotionIconGameScreen: {__type: 'File', name: 'crossPromotionGame.png'},"
				+ " CrossPromotionIcon: {__type: 'File', name: 'crossPromotionIcon.png'}, partnerShare: 0,"
				+ " firstTimeAdsNumber: 2, numberOfQuestionsForFiveStars: 10, showAdsEvery: 3,"
				+ " bannerEnabled_WYRChallenge: true, moderateRequestMode: false},"
				+ " classes: {params: [{questionsToShowNativeV2: 3, questionsToShowNativeClose: 1, questionsToHideNative: 4,"
				+ " nativeEnabled: true, moderateRequestMode: false, videoLeft: 3, firstTimeAdsNumber: 2,"
				+ " showAdMobInterstitial: true, numberOfQuestionsForFiveStars: 10, showComments: true}],"
				+ " videos: [" + videos(6) + "],"
				+ " userComments: [" + comments(6) + "]}}");
	}

	/** Videos idP 1..n (objectId vN, title "Video N"), the first with 3 laughs and 1 lose, the others none. */
	private static String videos(int n) {
		StringBuilder out = new StringBuilder();
		for (int i = 1; i <= n; i++) {
			out.append(i > 1 ? ", " : "").append("{objectId: 'v" + i + "', idP: " + i + ", title: 'Video " + i + "', author: 'A',"
					+ " license: 'CC', videoPath: 'videos/" + i + ".mp4', laugh: " + (i == 1 ? 3 : 0) + ", lose: " + (i == 1 ? 1 : 0) + ","
					+ " video: {__type: 'File', name: 'thumbnail" + i + ".png'}}");
		}
		return out.toString();
	}

	/** Comments cN on the first video, "comment N" by "AnonymousN" with N likes. */
	private static String comments(int n) {
		StringBuilder out = new StringBuilder();
		for (int i = 1; i <= n; i++) {
			out.append(i > 1 ? ", " : "").append("{objectId: 'c" + i + "', idQuestion: 'v1', comment: 'comment " + i + "',"
					+ " username: 'Anonymous" + i + "', numLikes: " + i + "}");
		}
		return out.toString();
	}

	/** A backend object by id, as the server holds it now. */
	public JSONObject object(String className, String objectId) {
		for (JSONObject o : server.objects(className)) {
			if (o.optString("objectId").equals(objectId)) {
				return o;
			}
		}
		return null;
	}

	/** Gives the backend a moment to answer what was asked, in real and game time. */
	public void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(25);
			run(0.02);
		}
	}

	/** From the start to the menu with the backend's config applied. */
	public void toMenu(JSONObject seed) throws Exception {
		start(seed);
		run(4);
		waitFor(() -> !texts(scene()).contains("Loading . . ."));
	}

	/** From the menu's play button to the first video playing, once the given number of videos loaded. */
	public gameScene play(int videos) throws Exception {
		tap(sprite(scene(), resourceManager.getInstance().p5Txte));
		final gameScene game = (gameScene) scene();
		waitFor(() -> game.numberOfPicsLoaded >= videos);
		run(10);
		return game;
	}

	/** The host's media player gets the video ready and reports its size. */
	public void prepareVideo() throws Exception {
		MediaPlayer player = new MediaPlayer();
		shadowOf(video()).getOnPreparedListener().onPrepared(player);
		Field sized = MediaPlayer.class.getDeclaredField("mOnVideoSizeChangedListener");
		sized.setAccessible(true);
		((MediaPlayer.OnVideoSizeChangedListener) sized.get(player)).onVideoSizeChanged(player, 320, 240);
	}

	/** The playing video reaches its end, and the laugh and lose buttons fade in. */
	public void endVideo() {
		shadowOf(video()).getOnCompletionListener().onCompletion(null);
		run(1);
	}

	public VideoView video() {
		for (int i = activity.frameLayout.getChildCount() - 1; i >= 0; i--) {
			if (activity.frameLayout.getChildAt(i) instanceof VideoView) {
				return (VideoView) activity.frameLayout.getChildAt(i);
			}
		}
		return null;
	}

	/** The attached sprites under root (depth first) that show the given texture. */
	public static List<Sprite> sprites(IEntity root, ITextureRegion region) {
		List<Sprite> out = new ArrayList<Sprite>();
		for (int i = 0; i < root.getChildCount(); i++) {
			IEntity child = root.getChildByIndex(i);
			if (child instanceof Sprite && ((Sprite) child).getTextureRegion() == region) {
				out.add((Sprite) child);
			}
			out.addAll(sprites(child, region));
		}
		return out;
	}

	/** The cross-promotion banner: the one sprite whose texture is the config's 400x80 icon. */
	public static Sprite crossBanner(Scene scene) {
		for (int i = 0; i < scene.getChildCount(); i++) {
			IEntity e = scene.getChildByIndex(i);
			if (e instanceof Sprite && e.getWidth() == 400 && e.getHeight() == 80) return (Sprite) e;
		}
		return null;
	}

	public static Sprite sprite(IEntity root, ITextureRegion region) {
		List<Sprite> found = sprites(root, region);
		return found.isEmpty() ? null : found.get(0);
	}

	public void stop() throws Exception {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		if (server != null) {
			server.stop();
		}
		// Parse is initialised once per Application, and Robolectric builds one for each test; its
		// offline queue (made in the background at initialisation) needs a network-state permission
		// the game does not ask for, so it is dropped before Parse is reset.
		Class<?> parse = Class.forName("com.parse.Parse");
		Field queue = parse.getDeclaredField("eventuallyQueue");
		queue.setAccessible(true);
		Method destroy = parse.getDeclaredMethod("destroy");
		destroy.setAccessible(true);
		for (int tries = 1;; tries++) {
			queue.set(null, null);
			try {
				destroy.invoke(null);
				return;
			} catch (InvocationTargetException e) {
				if (tries == 3) throw e;
			}
		}
	}

	/** Runs the game clock (and whatever the main looper holds) for the given seconds. */
	public void run(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Lets the backend answer: real time passes for its thread, a little game time for the game. */
	public boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			run(0.02);
		}
		return done.getAsBoolean();
	}

	public Scene scene() {
		return activity.getEngine().getScene();
	}

	/** A tap at a point of the 480x800 camera (y up) on the render surface. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void touch(int action, float x, float y) {
		if (x < 0 || x > 480 || y < 0 || y > 800) {
			throw new AssertionError("a player cannot touch " + x + "," + y + ": off the screen");
		}
		float vx = x * activity.surfaceView.getWidth() / 480f;
		float vy = (800f - y) * activity.surfaceView.getHeight() / 800f;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, vx, vy, 0);
		activity.surfaceView.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The player presses the back key. */
	public void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The centre of an entity on the screen. */
	public static float[] centre(IEntity e) {
		return e.convertLocalCoordinatesToSceneCoordinates(e.getWidth() / 2, e.getHeight() / 2);
	}

	public void tap(IEntity e) {
		float[] c = centre(e);
		tap(c[0], c[1]);
	}

	/** The texts attached under an entity, depth first. */
	public static List<String> texts(IEntity root) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < root.getChildCount(); i++) {
			IEntity child = root.getChildByIndex(i);
			if (child instanceof Text) {
				out.add(((Text) child).getText().toString().trim());
			}
			out.addAll(texts(child));
		}
		return out;
	}

	/** The first attached entity under root whose text is the given one. */
	public static Text text(IEntity root, String text) {
		for (int i = 0; i < root.getChildCount(); i++) {
			IEntity child = root.getChildByIndex(i);
			if (child instanceof Text && ((Text) child).getText().toString().trim().equals(text)) {
				return (Text) child;
			}
			Text t = text(child, text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}
}
