// Stand-in for the ad service's listener; this stand-in never fills an ad, so it never calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
