// Stand-in for the Chartboost SDK's com.chartboost.sdk.ChartboostDelegate (not the real SDK).
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Only six callbacks, each empty; the SDK's delegate declares many more.
 */
public abstract class ChartboostDelegate {
	public void didCacheInterstitial(String location) {
	}

	public void didCacheRewardedVideo(String location) {
	}

	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
	}

	public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
	}

	public void didDismissInterstitial(String location) {
	}

	public void didCloseInterstitial(String location) {
	}
}
