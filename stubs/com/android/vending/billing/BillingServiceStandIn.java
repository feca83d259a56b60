// Stand-in billing binder answering as an unpaid Google Play billing service (not the real SDK): lists registered products, never sells.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
	private final Map<String, String> prices = new HashMap<String, String>();

	public void addProduct(String productId, String price) {
		prices.put(productId, price);
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		ArrayList<String> asked = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
		if (asked != null) {
			for (String productId : asked) {
				if (prices.containsKey(productId)) {
					// Each detail holds only productId and price, fewer fields than the Play
					// billing service sends.
					details.add("{\"productId\":" + JSONObject.quote(productId) + ",\"price\":" + JSONObject.quote(prices.get(productId)) + "}");
				}
			}
		}
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", 0);
		result.putStringArrayList("DETAILS_LIST", details);
		return result;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle result = new Bundle();
		// Always 3, billing unavailable, with no BUY_INTENT, whatever the product asked for.
		result.putInt("RESPONSE_CODE", 3);
		return result;
	}
}
