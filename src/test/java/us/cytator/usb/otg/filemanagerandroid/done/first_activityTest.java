/*
 * Drives the home screen through Robolectric: each test builds the activity, advances the paused
 * main looper by set times, and checks the views, dialogs, started intents and preferences that
 * result. Remote values reach the screen through the in-process database store, whose listeners
 * run on the main looper, so each put is followed by an idle. Ads, push and the gif dialog come
 * from replacement classes, so an "Ad" dialog or text marks a shown ad. Each test ends by clearing
 * the remote keys the screen reads.
 */
package us.cytator.usb.otg.filemanagerandroid.done;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.firebase.client.Firebase;
import com.github.clans.fab.FloatingActionMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import us.cytator.usb.otg.filemanagerandroid.DocumentsActivity;
import us.cytator.usb.otg.filemanagerandroid.R;

/** Starts the home screen as Android does and acts on it as a user would. */
@RunWith(RobolectricTestRunner.class)
public class first_activityTest {

	/**
	 * setup() carries the activity through create, start, resume and visible before it is
	 * returned.
	 */
	private static first_activity start() {
		return Robolectric.buildActivity(first_activity.class).setup().get();
	}

	/**
	 * Work posted to the main looper runs only when the clock moves, so timed steps and listener
	 * callbacks need this call. wait(0) runs only what is already due.
	 */
	private static void wait(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Puts a value into the database as its console would. */
	private static void put(String key, String value) {
		// Listeners of this URL get the value through a post to the main looper, so the idle that
		// follows delivers it before the caller checks anything.
		new Firebase("https://YOUR_FIREBASE_PROJECT.firebaseio.com/" + key).setValue(value);
		wait(0);
	}

	/**
	 * Gives null while no alert dialog has been shown.
	 */
	private static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message() {
		return String.valueOf(shadowOf(alert()).getMessage());
	}

	/**
	 * The idle lets work that the click posts run before the test goes on.
	 */
	private static void press(int button) {
		alert().getButton(button).performClick();
		wait(0);
	}

	/**
	 * Whether the device reports USB host support is read from this feature flag.
	 */
	private static void usbHost(boolean has) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_USB_HOST, has);
	}

	/**
	 * The store is static, so a value left here would still reach the listeners of a later test's
	 * screen. Putting null gives those listeners null.
	 */
	@After
	public void clearDatabase() {
		for (String key : new String[]{"interotgV", "interV", "bannerV", "nativeV"}) put(key, null);
	}

	@Test
	public void startShowsTheHomeScreenUnderASplash() {
		first_activity activity = start();
		for (int id : new int[]{R.id.explorer, R.id.usb, R.id.support, R.id.progressBar1, R.id.ln, R.id.my_templaten,
				R.id.menu_red, R.id.fab1, R.id.fab3, R.id.fab4}) {
			assertNotNull(activity.findViewById(id));
		}
		View splash = activity.findViewById(R.id.mainlayout_Splash);
		// The splash is still up at 3900 ms and gone by 4000 ms, so the screen hides it in that
		// last 100 ms.
		wait(3900);
		assertEquals(VISIBLE, splash.getVisibility());
		wait(100);
		assertEquals(GONE, splash.getVisibility());
	}

	@Test
	public void firstLaunchOffersTheOtgCheck() {
		usbHost(true);
		View spinner = start().findViewById(R.id.progressBar1);
		wait(4000);
		assertTrue(message().startsWith("Check OTG Compatibility"));
		press(BUTTON_POSITIVE);
		// The spinner shows for the 900 ms after the press and is gone by 1000 ms. The result then
		// names success because USB host was set true above.
		wait(900);
		assertEquals(VISIBLE, spinner.getVisibility());
		wait(100);
		assertEquals(GONE, spinner.getVisibility());
		assertTrue(message().startsWith("congratulations"));
	}

	@Test
	public void skipClosesThePromptAndASecondLaunchHasNone() {
		start();
		wait(4000);
		AlertDialog prompt = alert();
		press(BUTTON_NEGATIVE);
		wait(2000);
		assertFalse(prompt.isShowing());
		start();
		wait(4000);
		// The latest alert is still the first prompt, so the second launch opened none after the
		// skip.
		assertSame(prompt, alert());
	}

	@Test
	public void noDialogOpensOnceTheScreenIsGone() {
		// Destroyed before the 4000 ms mark, this screen must not open its prompt.
		Robolectric.buildActivity(first_activity.class).setup().destroy();
		wait(4000);
		assertNull(alert());
		ActivityController<first_activity> controller = Robolectric.buildActivity(first_activity.class).setup();
		controller.get().showotg();
		press(BUTTON_POSITIVE);
		controller.get().findViewById(R.id.fab1).performClick();
		controller.destroy();
		// The latest alert is still the prompt from showotg(), so neither check started before
		// destroy shows a result afterwards.
		wait(3000);
		assertTrue(message().startsWith("Check OTG"));
	}

	@Test
	public void otgResultFollowsTheUsbHostFeature() {
		first_activity activity = start();
		usbHost(false);
		activity.CheckOTGSupport();
		// The result follows the feature as it stands at each call, not as it stood at start.
		assertTrue(message().startsWith("Sorry!"));
		usbHost(true);
		activity.CheckOTGSupport();
		assertTrue(message().startsWith("congratulations"));
	}

	@Test
	public void menuCheckShowsTheSpinnerThenTheResultAndTheAd() {
		// Put before start so that the screen's interstitial gets a unit ID and loads.
		put("interotgV", "unit");
		first_activity activity = start();
		FloatingActionMenu menu = activity.findViewById(R.id.menu_red);
		menu.open(false);
		wait(500);
		activity.findViewById(R.id.fab1).performClick();
		View spinner = activity.findViewById(R.id.progressBar1);
		assertEquals(VISIBLE, spinner.getVisibility());
		// By now 500 + 2900 = 3400 ms have passed: the menu has closed and no dialog has opened
		// yet.
		wait(2900);
		assertFalse(menu.isOpened());
		assertNull(alert());
		wait(100);
		assertEquals(GONE, spinner.getVisibility());
		// At 3500 ms, before the 4000 ms first-launch prompt, the result is the first dialog shown
		// and the ad lies on top of it.
		assertEquals("Ad", message());
		assertTrue(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getMessage()).contains("OTG"));
	}

	@Test
	public void privacyDialogClosesOnlyByItsButton() {
		start().findViewById(R.id.fab3).performClick();
		Dialog privacy = ShadowDialog.getLatestDialog();
		assertFalse(shadowOf(privacy).isCancelable());
		privacy.findViewById(R.id.okbt).performClick();
		assertFalse(privacy.isShowing());
	}

	@Test
	public void aboutDialogNamesTheAppAndVersion() {
		first_activity activity = start();
		activity.findViewById(R.id.fab4).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.app_name), ((TextView) about.findViewById(R.id.appn)).getText().toString());
		assertEquals("2.0.0", ((TextView) about.findViewById(R.id.ver)).getText().toString());
		about.findViewById(R.id.okbt).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void explorerAndUsbOpenTheExplorerWithNoAdUnit() {
		first_activity activity = start();
		for (int id : new int[]{R.id.explorer, R.id.usb}) {
			activity.findViewById(id).performClick();
			// With no unit ID the interstitial fails to load, so each button starts the explorer
			// at once. getNextStartedActivity also removes the intent it returns.
			assertEquals(DocumentsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aLoadedAdOpensTheExplorerOnCloseAndOneNotLoadedAtOnce() {
		put("interotgV", "unit");
		first_activity activity = start();
		View explorer = activity.findViewById(R.id.explorer);
		explorer.performClick();
		// A loaded ad is shown in place of the explorer, which waits for the ad to close.
		AlertDialog ad = alert();
		assertEquals("Ad", message());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Shown, so no longer loaded: the explorer opens at once.
		explorer.performClick();
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		ad.dismiss();
		wait(0);
		// Closing the ad starts the explorer. This is a fresh intent, since the one from the
		// second click was taken off the queue above.
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		// Reloaded after the close.
		explorer.performClick();
		// The close also loads a new ad, so the next click shows another dialog.
		assertNotSame(ad, alert());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void explorerAsksForStorageThenListsItAndItsFolders() throws Exception {
		File top = Environment.getExternalStorageDirectory();
		new File(top, "a.txt").createNewFile();
		new File(top, "music").mkdirs();
		new File(top, "music/song.mp3").createNewFile();
		first_activity home = start();
		home.findViewById(R.id.explorer).performClick();
		DocumentsActivity explorer = Robolectric.buildActivity(DocumentsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView list = (ListView) ((ViewGroup) explorer.findViewById(android.R.id.content)).getChildAt(0);
		// The permission is not yet granted, so the explorer asks for it and lists nothing.
		assertEquals(READ_EXTERNAL_STORAGE, shadowOf(explorer).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(0, list.getCount());
		shadowOf(explorer).grantPermissions(READ_EXTERNAL_STORAGE);
		// The runner does not answer the request itself, so the grant is handed to the callback
		// directly.
		explorer.onRequestPermissionsResult(1, new String[]{READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals(2, list.getCount());
		// The entries are sorted by path, so "a.txt" comes before "music".
		assertEquals("a.txt", list.getItemAtPosition(0));
		assertEquals("music", list.getItemAtPosition(1));
		// Position 1 is the folder, so the list is replaced by its one file.
		shadowOf(list).performItemClick(1);
		assertEquals(1, list.getCount());
		assertEquals("song.mp3", list.getItemAtPosition(0));
	}

	@Test
	public void supportFeedbackIsMailed() {
		first_activity activity = start();
		activity.findViewById(R.id.support).performClick();
		RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((RatingBar) dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_rating_bar)).setRating(1);
		((EditText) dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback)).setText("slow");
		// A low rating with text submits feedback, which starts a chooser around a mail intent.
		dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_button_feedback_submit).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:feedback@mail.example", mail.getDataString());
		assertEquals("us.cytator.usb.otg.filemanagerandroid", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is the feedback, twelve line breaks, then the store page of this package.
		assertEquals("slow\n\n\n\n\n\n\n\n\n\n\n\nhttps://play.google.com/store/apps/details?id=us.cytator.usb.otg.filemanagerandroid",
				mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backAsksToExitAndRatesEverySecondTime() {
		first_activity activity = start();
		activity.onBackPressed();
		AlertDialog exit = alert();
		assertEquals("Do you want to Exit?", message());
		// The first back press asks to exit without the rating dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof RatingDialog && ShadowDialog.getLatestDialog().isShowing());
		press(BUTTON_NEGATIVE);
		assertFalse(exit.isShowing());
		activity.onBackPressed();
		// The second back press also shows the rating dialog, which is not an alert, so alert()
		// below still finds the exit question.
		assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog && ShadowDialog.getLatestDialog().isShowing());
		assertFalse(activity.isFinishing());
		press(BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void remoteValuesSetTheAdsAndPreferences() {
		ActivityController<first_activity> controller = Robolectric.buildActivity(first_activity.class).setup();
		first_activity activity = controller.get();
		put("interV", "i1");
		put("bannerV", "b1");
		put("nativeV", "n1");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// Each unit ID is kept in the default preferences under its own key.
		assertEquals("i1", prefs.getString("inters", null));
		assertEquals("b1", prefs.getString("banner", null));
		assertEquals("n1", prefs.getString("native", null));
		assertEquals(VISIBLE, activity.findViewById(R.id.ln).getVisibility());
		// A native unit makes the screen load a native ad and show its template, which the
		// replacement view marks with "Ad".
		assertEquals("Ad", ((TextView) activity.findViewById(R.id.my_templaten)).getText().toString());
		put("interV", "i2");
		assertEquals("i2", prefs.getString("inters", null));
		put("interV", null);
		// A null remote value removes the key rather than storing null.
		assertFalse(prefs.contains("inters"));
		controller.destroy();
		put("interotgV", "unit");
		put("bannerV", "b2");
		// After destroy, puts no longer reach the screen: no unit is taken and the banner keeps
		// its old value.
		assertNull(activity.Admobadunit);
		assertEquals("b1", prefs.getString("banner", null));
	}

	@Test
	public void startSubscribesToThePushTopic() {
		start();
		// The push replacement logs the topic when a subscription is made, so the first log under
		// its tag proves the call.
		assertEquals("subscribed to us.cytator.usb.otg.filemanagerandroid", ShadowLog.getLogsForTag("FirebaseMessaging").get(0).msg);
	}

	@Test
	public void usbButtonFollowsAttachAndDetach() {
		ActivityController<first_activity> controller = Robolectric.buildActivity(first_activity.class).setup();
		first_activity activity = controller.get();
		assertEquals(0, activity.massStorageDevices.length);
		Button usb = activity.findViewById(R.id.usb);
		activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED));
		wait(0);
		// An attach broadcast without a device extra leaves the button disabled.
		assertFalse(usb.isEnabled());
		UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 1, 2, 0, 0, 0, "Maker", "Stick", "1.0",
				new UsbConfiguration[0], "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
		activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
		wait(0);
		assertTrue(usb.isEnabled());
		assertEquals(Color.parseColor("#9C27B0"), usb.getCurrentTextColor());
		// The label and the toast join manufacturer and product names.
		assertEquals("MakerStick", usb.getText().toString());
		assertEquals("MakerStick", ShadowToast.getTextOfLatestToast());
		activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
		wait(0);
		assertFalse(usb.isEnabled());
		assertEquals(Color.parseColor("#C0C0C0"), usb.getCurrentTextColor());
		assertEquals("no usb connected", usb.getText().toString());
		controller.destroy();
		// Destroy must unregister the screen's USB receivers.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
	}
}
