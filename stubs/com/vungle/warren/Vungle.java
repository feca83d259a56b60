// Stand-in for the Vungle SDK's com.vungle.warren.Vungle (not the real SDK): never initializes, never fills.
package com.vungle.warren;

import android.content.Context;

import java.util.Collection;

/**
 * Unlike Vungle, init, loadAd and playAd each report an error synchronously.
 */
public final class Vungle {
	public static void init(Collection<String> placements, String appId, Context context, InitCallback callback) {
		callback.onError(new Exception("no ads here"));
	}

	public static boolean isInitialized() {
		return false;
	}

	public static void loadAd(String placementId, LoadAdCallback callback) {
		callback.onError(placementId, new Exception("no ads here"));
	}

	public static boolean canPlayAd(String placementId) {
		return false;
	}

	public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
		callback.onError(placementId, new Exception("no ads here"));
	}
}
