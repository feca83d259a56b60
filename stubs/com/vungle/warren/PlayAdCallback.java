// Stand-in for the Vungle SDK's com.vungle.warren.PlayAdCallback (not the real SDK).
package com.vungle.warren;

public interface PlayAdCallback {
	void onAdStart(String placementReferenceId);

	void onAdEnd(String placementReferenceId, boolean completed, boolean isCTAClicked);

	void onError(String placementReferenceId, Throwable throwable);
}
