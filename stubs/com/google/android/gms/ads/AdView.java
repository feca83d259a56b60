// Stand-in for the Google Mobile Ads SDK's com.google.android.gms.ads.AdView (not the real SDK).
package com.google.android.gms.ads;

public class AdView {
}
