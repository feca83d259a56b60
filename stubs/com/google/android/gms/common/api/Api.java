// Stand-in for Google Play services' com.google.android.gms.common.api.Api (not the real SDK).
package com.google.android.gms.common.api;

public class Api {
}
