// Replacement for the fancy gif dialog library, which can't be had: a dialog with the image, the
// title, the positive button and, when its text is set, the negative one. Each button closes the
// dialog and calls its listener.
package com.shashank.sony2.fancygifdialoglib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.ImageView;

public class FancyGifDialog2 {

	public static class Builder {
		private final Activity activity;
		private String title, positiveText, negativeText, negativeBackground;
		private int gifResource;
		private boolean cancellable = true;
		private FancyGifDialogListener2 positive, negative;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveBtnText(String text) {
			positiveText = text;
			return this;
		}

		public Builder setNegativeBtnText(String text) {
			negativeText = text;
			return this;
		}

		public Builder setNegativeBtnBackground(String colour) {
			negativeBackground = colour;
			return this;
		}

		public Builder setGifResource(int resource) {
			gifResource = resource;
			return this;
		}

		public Builder isCancellable(boolean cancellable) {
			this.cancellable = cancellable;
			return this;
		}

		public Builder OnPositiveClicked(FancyGifDialogListener2 listener) {
			positive = listener;
			return this;
		}

		public Builder OnNegativeClicked(FancyGifDialogListener2 listener) {
			negative = listener;
			return this;
		}

		public FancyGifDialog2 build() {
			ImageView image = new ImageView(activity);
			// Unlike the library, which animates the gif, this stub shows the resource in a plain
			// ImageView, so it stays still.
			image.setImageResource(gifResource);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(title).setView(image)
					.setCancelable(cancellable).setPositiveButton(positiveText, (d, w) -> call(positive));
			if (negativeText != null) builder.setNegativeButton(negativeText, (d, w) -> call(negative));
			AlertDialog dialog = builder.show();
			if (negativeBackground != null)
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setBackgroundColor(Color.parseColor(negativeBackground));
			return new FancyGifDialog2();
		}

		private static void call(FancyGifDialogListener2 listener) {
			if (listener != null) listener.OnClick();
		}
	}
}
