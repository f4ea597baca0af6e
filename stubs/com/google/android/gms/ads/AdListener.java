// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here. No ad is ever served.
package com.google.android.gms.ads;

/**
 * Told how an ad load ended. Callers override the calls they need; the stand-in only ever calls
 * onAdFailedToLoad.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
