// The old support ContextCompat that the rating dialog calls, handed on to androidx's.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

	public static int getColor(Context context, int id) {
		return androidx.core.content.ContextCompat.getColor(context, id);
	}
}
