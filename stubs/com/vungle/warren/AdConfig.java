// Stand-in for the Vungle SDK's com.vungle.warren.AdConfig (not the real SDK).
package com.vungle.warren;

public class AdConfig {
}
