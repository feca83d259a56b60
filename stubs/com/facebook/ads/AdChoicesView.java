// Stand-in for the Facebook Audience Network SDK's com.facebook.ads.AdChoicesView (not the real SDK).
package com.facebook.ads;

public class AdChoicesView {
}
