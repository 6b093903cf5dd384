// Replacement for the fancy gif dialog library, which can't be had: what a button calls.
package com.shashank.sony2.fancygifdialoglib;

public interface FancyGifDialogListener2 {
	void OnClick();
}
