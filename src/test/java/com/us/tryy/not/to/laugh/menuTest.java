/*
 * Drives the game through the harness from launch to the menu and into play, and checks how the
 * backend config steers the menu: the loading overlay, ads, the house-ad view, cross-promotion
 * banners, rate-us, exit, billing and the no-ads window. Each test builds its seed by editing
 * harness.seed(), starts the activity, advances game time with run and waitFor, taps entities at
 * their scene centre, and then reads scene texts, sprites, log tags, started intents and
 * preferences. The After method stops the activity, the server and Parse after each test.
 */
package com.us.tryy.not.to.laugh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;

import com.android.vending.billing.BillingServiceStandIn;
import com.mopub.mobileads.MoPubView;
import com.us.tryy.not.to.laugh.manager.resourceManager;
import com.us.tryy.not.to.laugh.scenes.gameScene;
import com.us.tryy.not.to.laugh.scenes.menuScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class menuTest {

	/**
	 * JUnit makes a new test instance for each test, so each test gets its own harness, with no
	 * server or controller left over from another test.
	 */
	harness game = new harness();
	/**
	 * The sprite lookups compare texture regions by identity, so they only find sprites drawn with
	 * the regions this singleton holds at the moment of the lookup.
	 */
	resourceManager res = resourceManager.getInstance();

	@After
	public void stop() throws Exception {
		game.stop();
	}

	/**
	 * Changes one key of the default config and leaves the params object alone; for example,
	 * seed("preferredExitAd", 6) keeps every other setting as harness.seed() has it.
	 */
	private static JSONObject seed(String key, Object value) throws Exception {
		JSONObject seed = harness.seed();
		seed.getJSONObject("config").put(key, value);
		return seed;
	}

	/**
	 * Looks only at the direct children of the activity's frame layout, not at views nested inside
	 * them.
	 */
	private boolean hasView(Class<?> type) {
		for (int i = 0; i < game.activity.frameLayout.getChildCount(); i++) {
			if (type.isInstance(game.activity.frameLayout.getChildAt(i))) return true;
		}
		return false;
	}

	/**
	 * getNextStartedActivity takes the intent off the shadow's queue, so two calls report two
	 * separate starts; if nothing was started, the null intent fails the test with a
	 * NullPointerException.
	 */
	private String lastStarted() {
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	/** J2: 4 s after the start the config hides the overlay, starts the ads and shows rate-us. */
	@Test
	public void configAfterTheSplash() throws Exception {
		game.start(harness.seed());
		// At 3.9 s the overlay must still be up; the next 0.2 s takes the clock past 4 s, and
		// waitFor then gives the server thread real time to deliver the config.
		game.run(3.9);
		assertTrue(harness.texts(game.scene()).contains("Loading . . ."));
		game.run(0.2);
		assertTrue(game.waitFor(() -> !harness.texts(game.scene()).contains("Loading . . .")));
		assertFalse(hasView(ProgressBar.class));
		assertTrue(game.activity.adsEnabled);
		assertFalse(ShadowLog.getLogsForTag("FAN").isEmpty());
		assertFalse(game.activity.houseAds);
		// This link is the seed's crossPromotionSplashScreenLink, so the house-ad network was
		// built from the fetched config.
		assertEquals("market://details?id=house.ad", game.activity.gethouseAdsNetwork().getLink());
		assertTrue(game.waitFor(() -> harness.sprite(game.scene(), res.rateUsTxte) != null));
		// The default seed has crossPromotionEnabled false, so no 400x80 banner may appear.
		assertNull(harness.crossBanner(game.scene()));
	}

	/** J2: with no server the overlay hides all the same and the AdMob interstitial is tried. */
	@Test
	public void configWithoutServer() throws Exception {
		// Makes Parse retry failed requests after 1 ms, so that with no server the game's fetches
		// fail fast instead of waiting out the library's default delay.
		java.lang.reflect.Method delay = Class.forName("com.parse.ParseRequest").getMethod("setDefaultInitialRetryDelay", long.class);
		delay.setAccessible(true);
		delay.invoke(null, 1L);
		game.start(null);
		game.run(4.1);
		assertTrue(game.waitFor(() -> !harness.texts(game.scene()).contains("Loading . . .")));
		// The tag here is "adMob", while the exit test reads "AdMob"; ShadowLog matches tags
		// case-sensitively, so the two checks look at different logs.
		assertFalse(ShadowLog.getLogsForTag("adMob").isEmpty());
	}

	/** J3: the house-ad view, which takes the touches under it: OK opens the promoted link; X closes it and shows the cross banner and rate-us. */
	@Test
	public void houseAdView() throws Exception {
		game.toMenu(seed("crossPromotionEnabled", true));
		Scene menu = game.scene();
		assertTrue(harness.texts(menu).contains("Tap OK to see it in the store"));
		game.settle();
		assertNull(harness.crossBanner(menu));
		// The screen centre is tapped while the house-ad view is shown; the scene staying the same
		// shows the view took the touch before the menu under it.
		game.tap(240, 400);
		assertSame(menu, game.scene());

		// The tap goes to the parent of the "OK" text, because the touch area is the entity that
		// holds the label, not the label itself.
		game.tap(harness.text(menu, "OK").getParent());
		assertEquals("market://details?id=house.ad", lastStarted());

		game.tap(harness.text(menu, "X").getParent());
		assertTrue(game.waitFor(() -> harness.crossBanner(menu) != null));
		assertFalse(harness.texts(menu).contains("Tap OK to see it in the store"));
		assertNotNull(harness.sprite(menu, res.rateUsTxte));
	}

	/** J4: the cross-promotion banners open their links, or tell that nothing can open them. */
	@Test
	public void crossBanners() throws Exception {
		game.toMenu(seed("crossPromotionEnabled", true));
		Scene menu = game.scene();
		// The house-ad view closed before the menu's banner icon arrives: the banner comes with it.
		game.tap(harness.text(menu, "X").getParent());
		assertTrue(game.waitFor(() -> harness.crossBanner(menu) != null));
		// One second of game time passes before the tap, as in the game scene below.
		game.run(1);
		game.tap(harness.crossBanner(menu));
		assertEquals("market://details?id=menu.cross", lastStarted());

		gameScene scene = game.play(6);
		assertTrue(game.waitFor(() -> harness.crossBanner(scene) != null));
		game.run(1);
		// With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
		// resolves the intent, and the game shows that as the toast checked below.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		game.tap(harness.crossBanner(scene));
		assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
	}

	/** J5: rate-us opens the five-stars dialog, in the menu and in the game; after N videos it shows by itself. */
	@Test
	public void rateUs() throws Exception {
		JSONObject seed = harness.seed();
		seed.getJSONObject("config").put("numberOfQuestionsForFiveStars", 2);
		// The limit is lowered to 2 in both the config and the params object, so the test holds
		// whichever of the two the game reads.
		seed.getJSONObject("classes").getJSONArray("params").getJSONObject(0).put("numberOfQuestionsForFiveStars", 2);
		game.toMenu(seed);
		assertTrue(game.waitFor(() -> harness.sprite(game.scene(), res.rateUsTxte) != null));
		game.tap(harness.sprite(game.scene(), res.rateUsTxte));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.dismiss();

		gameScene scene = game.play(6);
		game.endVideo();
		// After the first video the count is 1 of 2, so no dialog shows by itself yet.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		game.tap(harness.sprite(scene, res.passTxte));
		game.run(1);
		game.tap(harness.sprite(scene, res.rateUsTxte));
		// The dialog opened by the game's rate-us button must be a new instance, not the one
		// dismissed in the menu.
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.dismiss();

		game.tap(harness.sprite(scene, res.nextQuestionTxte));
		game.endVideo();
		// The second finished video reaches the limit of 2, so a new dialog shows without a tap.
		assertNotSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** J11: back in the menu asks for the exit ad, says "Closing . . ." and finishes 2 s after the waterfall. */
	@Test
	public void exit() throws Exception {
		game.toMenu(seed("preferredExitAd", 6));
		// Cleared so that only log lines written after the back press count.
		ShadowLog.clear();
		game.back();
		assertTrue(harness.texts(game.scene()).contains("Closing . . ."));
		assertFalse(ShadowLog.getLogsForTag("AdMob").isEmpty());
		assertFalse(game.activity.isFinishing());
		game.run(2.1);
		// 2.1 s passes the 2 s delay after the waterfall, and only then does the activity finish.
		assertTrue(game.activity.isFinishing());
	}

	/** J13: the billing service's premium product 2 s after the menu appears; a purchase turns ads off for a year. */
	@Test
	public void billing() throws Exception {
		BillingServiceStandIn billing = new BillingServiceStandIn();
		billing.addProduct("freetopremium", "$0.99");
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "billing"), billing);
		game.start(harness.seed());
		menuScene menu = (menuScene) game.scene();
		game.run(1.9);
		assertNull(menu.premiumId);
		// At 1.9 s no product is known; 0.2 s more passes the 2 s mark, when the query fills
		// premiumId and premiumPrice.
		game.run(0.2);
		assertEquals("freetopremium", menu.premiumId);
		assertEquals("$0.99", menu.premiumPrice);

		long now = System.currentTimeMillis();
		game.activity.onActivityResult(1001, Activity.RESULT_OK,
				new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"freetopremium\",\"purchaseToken\":\"t\"}"));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(game.activity);
		assertTrue(prefs.getBoolean("noAds", false));
		assertEquals(2, prefs.getLong("priority", 0));
		// 360 days is 360 × 86,400,000 = 31,104,000,000 ms; a one-year window ends later than
		// that, so this bound leaves room for timing.
		assertTrue(prefs.getLong("adsTimeElapsed", 0) > now + 360L * 86400000L);
		assertTrue(game.waitFor(() -> game.server.objects("transactions").size() == 1));
	}

	/** J14: a day after adsTimeElapsed the no-ads flag lapses; while it holds no banner is added and no interstitial asked for. */
	@Test
	public void noAdsWindow() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		long now = System.currentTimeMillis();
		// The flag ran out an hour ago, well inside the one-day grace, so noAds must still hold at
		// start.
		prefs.edit().putBoolean("noAds", true).putLong("adsTimeElapsed", now - 3600000L).commit();
		game.start(harness.seed());
		assertTrue(game.activity.noAds);
		assertFalse(hasView(MoPubView.class));
		game.run(4.1);
		assertTrue(game.waitFor(() -> !harness.texts(game.scene()).contains("Loading . . .")));
		assertTrue(ShadowLog.getLogsForTag("FAN").isEmpty());
		// The first activity is torn down by hand, because the After method only stops the
		// controller stored last.
		game.controller.pause().stop().destroy();

		// Two days (172,800,000 ms) past adsTimeElapsed is beyond the grace, so the next start
		// must clear the flag.
		prefs.edit().putLong("adsTimeElapsed", now - 2 * 86400000L).commit();
		game.controller = Robolectric.buildActivity(gameActivity.class).setup();
		game.activity = game.controller.get();
		// The default here is true, so false proves the start wrote noAds as false instead of just
		// leaving it unset.
		assertFalse(prefs.getBoolean("noAds", true));
		assertFalse(game.activity.noAds);
		assertTrue(hasView(MoPubView.class));
	}
}
