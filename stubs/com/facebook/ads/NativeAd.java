// Stand-in for the Facebook Audience Network SDK's com.facebook.ads.NativeAd (not the real SDK).
package com.facebook.ads;

public class NativeAd {
	public void unregisterView() {
	}
}
