// The old support DrawableCompat that the rating dialog calls, handed on to androidx's.
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableCompat {

	public static void setTint(Drawable drawable, int tint) {
		androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, tint);
	}
}
