// Stand-in for the native ad template view: plain text that says "Ad" once an ad is set.
package com.google.android.ads.nativetemplates2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView2 extends TextView {

	public TemplateView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNativeAd(UnifiedNativeAd ad) {
		setText("Ad");
	}
}
