// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here. No ad is ever served.
package com.google.android.gms.ads;

/**
 * An ad request. It carries nothing, as the stand-in never asks for an ad.
 */
public final class AdRequest {
	/** The error code a stand-in load reports: no ad to serve. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	/** Builds an AdRequest. */
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
