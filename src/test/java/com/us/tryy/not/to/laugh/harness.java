package com.us.tryy.not.to.laugh;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
				+ " videos: ["
				+ " {objectId: 'v1', idP: 1, title: 'First', author: 'A', license: 'CC', videoPath: 'videos/1.mp4', laugh: 3, lose: 1, video: {__type: 'File', name: 'thumbnail1.png'}},"
				+ " {objectId: 'v2', idP: 2, title: 'Second', author: 'B', license: 'CC', videoPath: 'videos/2.mp4', laugh: 0, lose: 0, video: {__type: 'File', name: 'thumbnail2.png'}},"
				+ " {objectId: 'v3', idP: 3, title: 'Third', author: 'C', license: 'CC', videoPath: 'videos/3.mp4', laugh: 1, lose: 1, video: {__type: 'File', name: 'thumbnail3.png'}}],"
				+ " userComments: ["
				+ " {objectId: 'c1', idQuestion: 'v1', comment: 'so funny', username: 'Anonymous7', numLikes: 2},"
				+ " {objectId: 'c2', idQuestion: 'v1', comment: 'not funny', username: 'Anonymous8', numLikes: 5}]}}");
	}

	public void stop() throws Exception {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		if (server != null) {
			server.stop();
		}
		// Parse is initialised once per Application, and Robolectric builds one for each test; its
		// offline queue, which needs a network-state permission the game does not ask for, is left out.
		Class<?> parse = Class.forName("com.parse.Parse");
		Field queue = parse.getDeclaredField("eventuallyQueue");
		queue.setAccessible(true);
		queue.set(null, null);
		Method destroy = parse.getDeclaredMethod("destroy");
		destroy.setAccessible(true);
		destroy.invoke(null);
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
		float vx = x * activity.surfaceView.getWidth() / 480f;
		float vy = (800f - y) * activity.surfaceView.getHeight() / 800f;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, vx, vy, 0);
		activity.surfaceView.dispatchTouchEvent(e);
		e.recycle();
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
