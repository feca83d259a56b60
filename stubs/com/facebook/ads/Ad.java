// Stand-in for the Facebook Audience Network SDK's com.facebook.ads.Ad (not the real SDK).
package com.facebook.ads;

public interface Ad {
}
