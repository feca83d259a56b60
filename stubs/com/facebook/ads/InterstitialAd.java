// Stand-in for the Facebook Audience Network SDK's com.facebook.ads.InterstitialAd (not the real SDK): never fills.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (listener != null) {
			listener.onError(this, new AdError("No fill"));
		}
	}

	public void show() {
	}
}
