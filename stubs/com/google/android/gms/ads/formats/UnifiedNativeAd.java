// Stand-in for Google's ad service: a native ad holds nothing.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {

	public interface OnUnifiedNativeAdLoadedListener {
		void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
	}
}
