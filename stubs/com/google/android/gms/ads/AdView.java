// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here. No ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A banner slot that can sit in a layout. It draws nothing, and loading an ad leaves it empty.
 */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Asks for no ad; the banner stays empty. */
	public void loadAd(AdRequest adRequest) {
	}
}
