/*
 * Checks the ad flows of a game started from the seed. These are the interstitial waterfall order,
 * the MoPub banner handlers swapping the cross banner, the videos after which an interstitial is
 * requested, and the absence of any request under the no-ads flag. Ad attempts are observed
 * through log lines: each network's failure leaves its tag, and each request leaves a
 * CurrentAdNetwork line.
 */
package com.us.tryy.not.to.laugh;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;
import android.view.View;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.us.tryy.not.to.laugh.manager.resourceManager;
import com.us.tryy.not.to.laugh.scenes.gameScene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.entity.IEntity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class adsTest {

	harness game = new harness();
	resourceManager res = resourceManager.getInstance();

	@After
	public void stop() throws Exception {
		game.stop();
	}

	/** The networks tried, in order, by the log line each one's failure leaves. */
	private static List<String> tried() {
		// Only these five tags count, taken in log order, so the list shows the networks in the
		// order they failed.
		List<String> tags = Arrays.asList("FAN", "adMob", "MoPub", "Vungle", "Chartboost Fail");
		List<String> out = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (tags.contains(item.tag)) out.add(item.tag);
		}
		return out;
	}

	/**
	 * Any CurrentAdNetwork line since the last ShadowLog.clear() counts as a request, so callers
	 * clear the log right before the step they check.
	 */
	private static boolean interstitialAsked() {
		return !ShadowLog.getLogsForTag("CurrentAdNetwork").isEmpty();
	}

	/** J12: the waterfall runs through the config's order, each failing network handing on, to its end. */
	@Test
	public void waterfallInConfigOrder() throws Exception {
		JSONObject seed = harness.seed();
		JSONObject config = seed.getJSONObject("config");
		// Read against the expected list below, 1 is FAN, 2 adMob, 3 MoPub, 4 Vungle and 5
		// Chartboost.
		config.put("adFirstNetwork", 5).put("adSecondNetwork", 1).put("adThirdNetwork", 4).put("adFourthNetwork", 2).put("adFifthNetwork", 3);
		game.start(seed);
		// Clearing here drops the startup logs, so only the attempts of the following run are
		// counted.
		ShadowLog.clear();
		game.run(4.1);
		assertTrue(game.waitFor(() -> tried().size() == 5));
		assertEquals(Arrays.asList("Chartboost Fail", "FAN", "Vungle", "adMob", "MoPub"), tried());
		List<ShadowLog.LogItem> steps = ShadowLog.getLogsForTag("CurrentAdNetwork");
		// The last step logged carries 6, one past the fifth and final network.
		assertEquals("CurrentAdNetwork is.. 6", steps.get(steps.size() - 1).msg);
	}

	/** J12: the MoPub banner's handlers: loaded shows it in place of the game's cross banner, failed brings the cross banner back. */
	@Test
	public void bannerHandlers() throws Exception {
		JSONObject seed = harness.seed();
		seed.getJSONObject("config").put("crossPromotionEnabled", true);
		game.toMenu(seed);
		game.settle();
		game.tap(harness.text(game.scene(), "X").getParent());
		gameScene scene = game.play(6);
		assertTrue(game.waitFor(() -> scene.staticCrossEnabled));
		IEntity cross = harness.crossBanner(scene);

		game.activity.onBannerLoaded(res.moPubView);
		assertEquals(View.VISIBLE, res.moPubView.getVisibility());
		// A loaded banner takes the cross banner off the scene. A failed one sets
		// staticCrossEnabled again, and a cross banner is found once more.
		assertFalse(cross.hasParent());

		game.activity.onBannerFailed(res.moPubView, null);
		assertTrue(scene.staticCrossEnabled);
		assertNotNull(harness.crossBanner(scene));
	}

	private void vote(gameScene scene) {
		game.endVideo();
		game.tap(harness.sprite(scene, res.passTxte));
		game.run(1);
	}

	/** J9: an interstitial at firstTimeAdsNumber, then every showAdsEvery videos; analytics at 5 videos. */
	@Test
	public void interstitialsAndAnalyticsAlongTheVideos() throws Exception {
		game.toMenu(harness.seed());
		gameScene scene = game.play(6);
		List<Boolean> asked = new ArrayList<Boolean>();
		for (int video = 1; video <= 4; video++) {
			ShadowLog.clear();
			vote(scene);
			asked.add(interstitialAsked());
			game.tap(harness.sprite(scene, res.nextQuestionTxte));
		}
		// Four videos voted: with the seed's config the requests come after the second and the
		// fourth.
		assertEquals(Arrays.asList(false, true, false, true), asked);
		List<String> events = new ArrayList<String>();
		for (CustomEvent e : Answers.getInstance().getLoggedEvents()) events.add(e.getCustomEventName());
		assertTrue(events.contains("Seen 5 Videos"));
	}

	/** J14: while the no-ads flag holds the game asks for no interstitial. */
	@Test
	public void noInterstitialWhileNoAds() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("noAds", true).putLong("adsTimeElapsed", System.currentTimeMillis()).commit();
		game.toMenu(harness.seed());
		gameScene scene = game.play(6);
		vote(scene);
		game.tap(harness.sprite(scene, res.nextQuestionTxte));
		// The log is cleared only before the second vote, so the check covers the second video
		// alone.
		ShadowLog.clear();
		vote(scene);
		assertFalse(interstitialAsked());
	}
}
