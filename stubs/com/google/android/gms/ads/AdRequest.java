// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdRequest (not the real SDK).
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
