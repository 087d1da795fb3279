/*
 * Stand-in for the ad SDK's banner view, which no registry serves: an empty View that the ad bar
 * holds, with only the members that ThermometerActivity calls. No ads are served.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	/**
	 * adSize and adUnitId are ignored, unlike the SDK's view, which sizes itself and picks its ads
	 * from them.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
