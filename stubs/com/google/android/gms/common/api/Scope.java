// Stand-in for Google Play services' com.google.android.gms.common.api.Scope (not the real SDK).
package com.google.android.gms.common.api;

public class Scope {
}
