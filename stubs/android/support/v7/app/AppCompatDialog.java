// The old support AppCompatDialog that the rating dialog extends, mapped onto androidx's as
// Jetifier would: the support appcompat-v7 can't run beside androidx appcompat.
package android.support.v7.app;

import android.content.Context;

public class AppCompatDialog extends androidx.appcompat.app.AppCompatDialog {

	public AppCompatDialog(Context context) {
		super(context);
	}
}
