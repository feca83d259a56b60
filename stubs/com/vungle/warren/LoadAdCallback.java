// Stand-in for the Vungle SDK's com.vungle.warren.LoadAdCallback (not the real SDK).
package com.vungle.warren;

public interface LoadAdCallback {
	void onAdLoad(String placementReferenceId);

	void onError(String placementReferenceId, Throwable throwable);
}
