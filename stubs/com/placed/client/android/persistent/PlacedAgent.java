// Stand-in for the Placed SDK, which is not rebuilt here. Nothing is registered or sent.
package com.placed.client.android.persistent;

import android.app.Activity;

/**
 * Entry point of the Placed stand-in.
 */
public final class PlacedAgent {
	private PlacedAgent() {
	}

	/** Registers nothing and shows no dialog. */
	public static void registerAppWithDialog(Activity activity, String appKey) {
	}
}
