// Stand-in for the MoPub SDK's com.mopub.mobileads.MoPubView (not the real SDK): banners never fill.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

/**
 * Unlike MoPub, loadAd reports NO_FILL to the listener synchronously, so the view stays empty.
 */
public class MoPubView extends View {
	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

		void onBannerClicked(MoPubView banner);

		void onBannerExpanded(MoPubView banner);

		void onBannerCollapsed(MoPubView banner);
	}

	private BannerAdListener listener;

	public MoPubView(Context context) {
		super(context);
	}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd() {
		if (listener != null) {
			listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
		}
	}

	public void destroy() {
	}
}
