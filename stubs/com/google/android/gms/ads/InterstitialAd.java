// Stand-in for Google's ad service (no network): a load with a unit ID succeeds on the main thread
// after the call returns, one without fails; show() opens a plain "Ad" dialog. The listener is read
// when each event happens.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener listener = new AdListener() {};
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest request) {
		handler.post(() -> {
			loaded = adUnitId != null;
			if (loaded) listener.onAdLoaded();
			else listener.onAdFailedToLoad(1);
		});
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		new AlertDialog.Builder(context).setMessage("Ad")
				.setOnDismissListener(d -> listener.onAdClosed()).show();
		handler.post(() -> listener.onAdOpened());
	}
}
