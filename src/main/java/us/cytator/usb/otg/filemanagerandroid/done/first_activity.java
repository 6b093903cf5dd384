/*
 * Home screen of a USB OTG file manager. Onboarding: a splash layout is hidden after 4 s, and on
 * first launch only an OTG check is offered. Four listeners on a remote database deliver ad unit
 * ids: one builds the interstitial kept in fields, the others are saved to default
 * SharedPreferences under "inters", "banner" and "native", and the native id also loads an ad into
 * the ln panel. The explorer and usb buttons go through ShowAd22 to DocumentsActivity, and a
 * broadcast receiver updates the usb button as devices come and go. onDestroy undoes the
 * registrations that onCreate and call_native_ad make.
 */
package us.cytator.usb.otg.filemanagerandroid.done;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.mjdev.libaums.UsbMassStorageDevice;
import com.google.android.ads.nativetemplates2.TemplateView2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.shashank.sony2.fancygifdialoglib.FancyGifDialog2;
import com.shashank.sony2.fancygifdialoglib.FancyGifDialogListener2;

import us.cytator.usb.otg.filemanagerandroid.DocumentsActivity;
import us.cytator.usb.otg.filemanagerandroid.R;

public class first_activity extends AppCompatActivity implements View.OnClickListener
 {

	private FloatingActionMenu menuRed;
	private Firebase mRef, mRef1,  mRef2, mRef3, mRef4;
	private ValueEventListener mListener, mListener1, mListener2, mListener4;
	/**
	 * Set in the same callback that creates interstitialAd, so a non-null value means
	 * interstitialAd exists.
	 */
	String Admobadunit;
	private String adnative, banne, Admobadunitex;
	private FloatingActionButton fab1, fab3, fab4;
	private SharedPreferences prefs;
	private InterstitialAd interstitialAd;
	private AlertDialog dialog;
	private RelativeLayout mainlayout_Splash;
	private ProgressBar circularProgressBar;
	private Button support, usb, explorer;
	private LinearLayout ln;
	private static final String ACTION_USB_PERMISSION = "com.github.mjdev.libaums.USB_PERMISSION";
	/**
	 * Captured once in onCreate; it is not refreshed when devices are later attached or detached.
	 */
	UsbMassStorageDevice[] massStorageDevices;
	String usbStateChangeAction = "android.hardware.usb.action.USB_STATE";
	/**
	 * Index into massStorageDevices of the open device, -1 when none; the detach branch only
	 * closes a device when this is not -1.
	 */
	private int currentDevice = -1;
	/** Runs the delayed dialogs; onDestroy drops what is still waiting. */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		circularProgressBar = findViewById(R.id.progressBar1);
		explorer = findViewById(R.id.explorer);
		usb = findViewById(R.id.usb);
		support = findViewById(R.id.support);
		ln = findViewById(R.id.ln);
		mainlayout_Splash = findViewById(R.id.mainlayout_Splash);

		explorer.setOnClickListener(this);
		usb.setOnClickListener(this);
		support.setOnClickListener(this);


		menuRed = findViewById(R.id.menu_red);
		fab1 = findViewById(R.id.fab1);
		fab3 = findViewById(R.id.fab3);
		fab4 = findViewById(R.id.fab4);


		menuRed.setClosedOnTouchOutside(true);

		fab1.setOnClickListener(clickListener);
		fab3.setOnClickListener(clickListener);
		fab4.setOnClickListener(clickListener);

		prefs = getSharedPreferences("run", MODE_PRIVATE);
		// The flag is cleared right away, not when the dialog appears, so the OTG prompt is
		// offered on the first launch only. If the screen goes before the 4000 ms delay runs out,
		// onDestroy cancels the prompt and it is not offered again.
		if (prefs.getBoolean("firstrun", true)) {
			// First launch only: offer the OTG compatibility check


			handler.postDelayed(
					new Runnable() {
						public void run() {
							showotg();
						}
					}, 4000);


			prefs.edit().putBoolean("firstrun", false).apply();


		}

		// Posted on its own Handler, so onDestroy's removeCallbacksAndMessages does not cancel
		// this one.
		new android.os.Handler().postDelayed(
				new Runnable() {
					public void run() {

						mainlayout_Splash.setVisibility(View.GONE);

					}

				}, 4000);

		IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		filter.addAction(usbStateChangeAction);
		/* Register the broadcast receiver for the filter declared above */
		registerReceiver(usbReceiver, filter);
		// The registrations below must come before call_native_ad, which reads mRef2 and would
		// fail if it were still unset.
		massStorageDevices = UsbMassStorageDevice.getMassStorageDevices(this);


		FirebaseApp.initializeApp(this);
		FirebaseDatabase database = FirebaseDatabase.getInstance();
		DatabaseReference myRef = database.getReference("message");


		mRef = new Firebase("https://YOUR_FIREBASE_PROJECT.firebaseio.com/interotgV");

		mRef4 = new Firebase("https://YOUR_FIREBASE_PROJECT.firebaseio.com/interV");

		mRef1 = new Firebase("https://YOUR_FIREBASE_PROJECT.firebaseio.com/bannerV");

		mRef2 = new Firebase("https://YOUR_FIREBASE_PROJECT.firebaseio.com/nativeV");


		// Each change of the stored id builds a new InterstitialAd and starts loading it,
		// replacing the previous instance.
		mListener = mRef.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {


				Admobadunit = dataSnapshot.getValue(String.class);
				interstitialAd = new InterstitialAd(first_activity.this);
				interstitialAd.setAdUnitId(Admobadunit);
				interstitialAd.loadAd(new AdRequest.Builder().build());


			}

			@Override
			public void onCancelled(FirebaseError firebaseError) {

			}
		});


		// This id, along with the banner and native ids below, is only stored in default
		// SharedPreferences under a fixed key, so other screens can read it without querying the
		// database.
		mListener4 = mRef4.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {


				Admobadunitex = dataSnapshot.getValue(String.class);
				PreferenceManager.getDefaultSharedPreferences(first_activity.this).edit().putString("inters", Admobadunitex).apply();


			}

			@Override
			public void onCancelled(FirebaseError firebaseError) {

			}
		});


		mListener1 = mRef1.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {


				banne = dataSnapshot.getValue(String.class);

				PreferenceManager.getDefaultSharedPreferences(first_activity.this).edit().putString("banner", banne).apply();


			}

			@Override
			public void onCancelled(FirebaseError firebaseError) {

			}
		});


		// Subscribes the device to the messaging topic named after the package so that topic
		// pushes reach it.
		FirebaseMessaging.getInstance().subscribeToTopic("us.cytator.usb.otg.filemanagerandroid");
		FirebaseMessaging.getInstance().subscribeToTopic("us.cytator.usb.otg.filemanagerandroid")
				.addOnSuccessListener(new OnSuccessListener<Void>() {
					@Override
					public void onSuccess(Void aVoid) {
					}
				});


		call_native_ad();


	}


	/**
	 * Each time the native id changes, it is stored under "native" and a new native ad load is
	 * started. Only when an ad arrives does the hidden ln panel become visible with the ad bound
	 * to its template, so a failed load leaves the panel as the layout set it.
	 */
	public void call_native_ad() {


		mListener2 = mRef2.addValueEventListener(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {


				adnative = dataSnapshot.getValue(String.class);
				PreferenceManager.getDefaultSharedPreferences(first_activity.this).edit().putString("native", adnative).apply();
				AdLoader.Builder builder = new AdLoader.Builder(first_activity.this, adnative);

				builder.forUnifiedNativeAd(
						new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
							@Override
							public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
								ln.setVisibility(View.VISIBLE);
								TemplateView2 template = findViewById(R.id.my_templaten);

								template.setNativeAd(unifiedNativeAd);


							}
						});


				AdLoader adLoader = builder.build();
				adLoader.loadAd(new PublisherAdRequest.Builder().build());

			}

			@Override
			public void onCancelled(FirebaseError firebaseError) {

			}
		});


	}


	/**
	 * Explorer and usb both go through ShowAd22, which ends in DocumentsActivity either directly
	 * or after the interstitial closes; support opens the rating dialog.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {


			case R.id.explorer:
				ShowAd22();
				break;
			case R.id.support:
				rate0();
				break;


			case R.id.usb:
				ShowAd22();
				break;
		}
	}


	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// The progress bar stays up for 3000 ms before the OTG result and the
				// interstitial. Because it is posted on the shared handler, onDestroy cancels it
				// if the screen goes first.
				case R.id.fab1:

					circularProgressBar.setVisibility(View.VISIBLE);

					menuRed.close(true);


					handler.postDelayed(
							new Runnable() {
								public void run() {

									circularProgressBar.setVisibility(View.GONE);

									CheckOTGSupport();
									// Unlike ShowAd22, ShowAd never navigates, so closing this ad
									// returns to the home screen.
									ShowAd();
								}
							}, 3000);


					break;


				case R.id.fab3:

					privacy();
					menuRed.close(true);
					break;


				case R.id.fab4:

					showaboutUs();
					menuRed.close(true);
					break;


			}
		}
	};


	/**
	 * Both this dialog and the about dialog are stored in the shared dialog field and are not
	 * cancelable. Only their OK button closes them, and that button dismisses whichever dialog the
	 * field holds when it is clicked.
	 */
	private void privacy() {


		LayoutInflater inflater = getLayoutInflater();
		Button okbt;
		final View dialogView = inflater.inflate(R.layout.copyright, null);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setView(dialogView);
		okbt = dialogView.findViewById(R.id.okbt);
		okbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog = dialogBuilder.create();
		dialog.setCancelable(false);
		dialog.show();


	}


	private void showaboutUs() {


		LayoutInflater inflater = getLayoutInflater();
		Button okbt;
		final View dialogView = inflater.inflate(R.layout.about, null);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setView(dialogView);
		okbt = dialogView.findViewById(R.id.okbt);

		TextView appn = dialogView.findViewById(R.id.appn);
		TextView ver = dialogView.findViewById(R.id.ver);


		appn.setText(R.string.app_name);
		ver.setText("2.0.0");


		okbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog = dialogBuilder.create();
		dialog.setCancelable(false);
		dialog.show();


	}


	/**
	 * Differs from rate only in passing session 1 instead of 2. The form listener forwards any
	 * typed feedback to send.
	 */
	public void rate0() {
		final RatingDialog ratingDialog = new RatingDialog.Builder(this)
				.session(1)

				.threshold(4)
				.titleTextColor(R.color.black)
				.ratingBarColor(R.color.yellow)
				.positiveButtonTextColor(R.color.primaryColor)
				.negativeButtonTextColor(R.color.primaryDarkColor)
				.playstoreUrl("https://play.google.com/store/apps/details?id=us.cytator.usb.otg.filemanagerandroid")
				.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
					@Override
					public void onFormSubmitted(String feedback) {


						send(feedback);


					}
				}).build();
		ratingDialog.show();
		ratingDialog.setCanceledOnTouchOutside(false);
		ratingDialog.setCancelable(false);
	}

	public void rate() {
		final RatingDialog ratingDialog = new RatingDialog.Builder(this)
				.session(2)
				.threshold(4)
				.titleTextColor(R.color.black)
				.ratingBarColor(R.color.yellow)
				.positiveButtonTextColor(R.color.primaryColor)
				.negativeButtonTextColor(R.color.primaryDarkColor)
				.playstoreUrl("https://play.google.com/store/apps/details?id=us.cytator.usb.otg.filemanagerandroid")
				.onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
					@Override
					public void onFormSubmitted(String feedback) {


						send(feedback);


					}
				}).build();
		ratingDialog.show();
		ratingDialog.setCanceledOnTouchOutside(false);
		ratingDialog.setCancelable(false);
	}


	/**
	 * Opens an email chooser. The body is the feedback, then twelve newlines, then the store link.
	 * The subject is the package name.
	 */
	public void send(String feed) {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setType("message/rfc822");
		intent.setData(Uri.parse("mailto:feedback@mail.example"));
		intent.putExtra(Intent.EXTRA_SUBJECT, "us.cytator.usb.otg.filemanagerandroid");
		intent.putExtra(Intent.EXTRA_TEXT, feed + "\n\n\n\n\n\n\n\n\n\n\n\n" + "https://play.google.com/store/apps/details?id=us.cytator.usb.otg.filemanagerandroid");
		startActivity(Intent.createChooser(intent, "Choose an Email client :"));
	}

	/**
	 * The exit dialog is non-cancelable, so only Yes (finish) or No closes it. rate() runs right
	 * after it is shown, so the rating dialog is built on the same back press.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				first_activity.this);
		builder.setCancelable(false);
		builder.setMessage("Do you want to Exit?");

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				first_activity.this.finish();


			}
		});


		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});

		AlertDialog alertD = builder.create();

		alertD.show();

		rate();


	}


	public void gotoinfo() {

		Intent intent = new Intent(first_activity.this, DocumentsActivity.class);
		startActivity(intent);

	}


	/**
	 * If no interstitial id has arrived yet, the method opens DocumentsActivity straight away. If
	 * the ad is loaded, it shows the ad, and navigation waits for onAdClosed, which then starts
	 * reloading. If the ad is not loaded, it navigates now and requests another load.
	 */
	public void ShowAd22() {
		if (Admobadunit != null) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				gotoinfo();


				interstitialAd.loadAd(new AdRequest.Builder().build());
				Log.d("TAG", "The interstitial wasn't loaded yet.");
			}
			// setAdListener replaces the previous listener on each call, so only one onAdClosed
			// navigation is registered at a time.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					gotoinfo();
					interstitialAd.loadAd(new AdRequest.Builder().build());

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdLeftApplication() {

				}

				@Override
				public void onAdOpened() {


				}

				@Override
				public void onAdLoaded() {


				}
			});
		} else {
			gotoinfo();
		}
	}

	/**
	 * Same load-or-show logic as ShowAd22 without any navigation. With a null id it does nothing.
	 */
	public void ShowAd() {
		if (Admobadunit != null) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {

				interstitialAd.loadAd(new AdRequest.Builder().build());
				Log.d("TAG", "The interstitial wasn't loaded yet.");
			}
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {

					interstitialAd.loadAd(new AdRequest.Builder().build());

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdLeftApplication() {

				}

				@Override
				public void onAdOpened() {


				}

				@Override
				public void onAdLoaded() {


				}
			});
		}
	}


	/**
	 * Non-cancellable, so the user must pick a button. Ok shows the progress bar for 1000 ms on
	 * the shared handler and then runs CheckOTGSupport. Skip does nothing.
	 */
	public void showotg() {


		new FancyGifDialog2.Builder(this)
				.setTitle("Check OTG Compatibility ⚠ \n before using this app please check if your device support otg technology")
				.setNegativeBtnText("Skip")
				.setPositiveBtnText("Ok")
				.setNegativeBtnBackground("#FFA9A7A8")
				.setGifResource(R.drawable.otgg)
				.isCancellable(false)
				.OnPositiveClicked(new FancyGifDialogListener2() {
					@Override
					public void OnClick() {


						circularProgressBar.setVisibility(View.VISIBLE);

						handler.postDelayed(
								new Runnable() {
									public void run() {

										circularProgressBar.setVisibility(View.GONE);


										CheckOTGSupport();
									}
								}, 1000);


					}
				})
				.OnNegativeClicked(new FancyGifDialogListener2() {
					@Override
					public void OnClick() {


					}
				})

				.build();
	}


	/**
	 * The boolean is turned into the text "true" or "false", so exactly one of the two branches
	 * runs. For example, a device without USB host support gives "false" and the error dialog.
	 */
	public void CheckOTGSupport() {
		String otg = String.valueOf(getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST));
		if (otg.equals("false")) {
			new FancyGifDialog2.Builder(this)
					.setTitle("Sorry!\n Your device not support OTG technology")
					.setNegativeBtnText("Skip")
					.setPositiveBtnText("Ok")
					.setGifResource(R.drawable.checkerror)
					.isCancellable(false)
					.OnPositiveClicked(new FancyGifDialogListener2() {
						@Override
						public void OnClick() {


						}
					})
					.OnNegativeClicked(new FancyGifDialogListener2() {
						@Override
						public void OnClick() {

						}
					})


					.build();
		}
		if (otg.equals("true")) {
			new FancyGifDialog2.Builder(this)
					.setTitle("congratulations\n Your device support OTG technology")

					.setPositiveBtnText("Ok")

					.setGifResource(R.drawable.donecheck)
					.isCancellable(false)
					.OnPositiveClicked(new FancyGifDialogListener2() {
						@Override
						public void OnClick() {


						}
					})


					.build();
		}
	}




	/**
	 * Pairs with registerReceiver in onCreate. Clearing the handler with a null token drops every
	 * pending runnable posted on it, including the first-run prompt and the progress delays.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();


		unregisterReceiver(usbReceiver);
		// Pairs with the listeners added in onCreate and call_native_ad.
		mRef.removeEventListener(mListener);
		mRef4.removeEventListener(mListener4);
		mRef1.removeEventListener(mListener1);
		mRef2.removeEventListener(mListener2);
		handler.removeCallbacksAndMessages(null);

	}

	/**
	 * Only attach and detach are handled. The permission and USB state actions are also in the
	 * filter, but they fall through without effect.
	 */
	private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
				// Reads the UsbDevice extra that the system attaches to attach and detach
				// broadcasts.
				UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

				Log.d("main", "USB device attached");

				if (device != null) {
					// show the attached device's name on the usb button
					usb.setEnabled(true);
					usb.setTextColor(Color.parseColor("#9C27B0"));
					// The manufacturer and product names are joined with no separator between
					// them.
					usb.setText(device.getManufacturerName()+device.getProductName());
					Toast.makeText(getApplicationContext(),device.getManufacturerName()+device.getProductName(), Toast.LENGTH_SHORT).show();


				}

			} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
				UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
				// The button is disabled and greyed on any detach, even when the intent carries no
				// device.
				usb.setEnabled(false);
				usb.setTextColor(Color.parseColor("#C0C0C0"));
				usb.setText("no usb connected");
				Log.d("main", "USB device detached");
				if (device != null) {


					if (currentDevice != -1) {
						massStorageDevices[currentDevice].close();
					}


				}

			}
		}

	};

}
