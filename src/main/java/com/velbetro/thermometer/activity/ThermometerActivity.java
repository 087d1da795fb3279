/*
 * Shows the temperature for the device's location as an animated vertical thermometer, with
 * Celsius and Fahrenheit readouts, a rain icon and a banner ad. onCreate checks the network and
 * location service, then loads weather for the last known location. onResume asks the GPS and
 * network providers for a fix unless one arrived within 15 minutes, and starts a background loop
 * that reloads the ad. Each fix downloads weather on a background task into the static wo, then
 * animates the bar from the DataUnit kept in the progress bar's tag to the new reading. onPause
 * counts starts for a rating prompt, resets the readouts, ends the ad loop and stops location
 * updates.
 */
package com.velbetro.thermometer.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.velbetro.thermometer.R;
import com.velbetro.thermometer.activity.dao.DataUnit;
import com.velbetro.thermometer.activity.dao.WeatherObject;
import com.velbetro.thermometer.views.VerticalProgressBar;

import java.util.Date;

import org.anddev.android.slava.weatherforecast.weather.WeatherHelper;

public class ThermometerActivity extends Activity implements LocationListener {

	private static final String TAG = ThermometerActivity.class.getSimpleName();

	/**
	 * These codes serve both checkStatus and report, which use them to choose the notice text.
	 */
	private static final int NETWORK_UNAVILABLE = 2;
	private static final int AD_ROTATE_INTERVAL = 15000;
	/**
	 * Used both as the providers' minimum update time and as the window in which
	 * requestNewLocation reuses the last result.
	 */
	private static final int GPS_TIME_INTERVAL = 900000;// 15min
	/**
	 * Minimum distance in meters between updates, passed to requestLocationUpdates.
	 */
	private static final int GPS_DISTANCE = 50000;// 50km
	private static final int GPS_UNAVILABLE = 1;

	/**
	 * Kept so that updateWether can refuse to start a second download while one is running.
	 */
	private AsyncTask<Void, Void, Boolean> task = null;
	private AsyncTask<Void, Void, Void> adTask = null;
	private LocationManager locationManager;
	private VerticalProgressBar vProgressBar;
	private LinearLayout adLayout;
	private ImageView raining;
	private AdView adView;
	private Date updated = null;

	private View container;
	private FrameLayout bubble;
	private TextView tvFar;
	private TextView tvCel;
	/**
	 * Static, so the last weather result outlives this activity instance and animateToWCC can
	 * redraw it without a new download.
	 */
	private static WeatherObject wo = null;

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		try {
			adView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();

		// Destroys a previous ad, then clears it or a notice left by report before deciding what to show.
		if (adView != null)
			adView.destroy();
		adLayout.removeAllViews();
		// checkStatus has already put a notice in the ad area when it returns false, so no ad or
		// location request is made then.
		if (checkStatus()) {
			adView = new AdView(this, AdSize.BANNER,
					getString(R.string.adMobId));
			adLayout.addView(adView);
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
			adTask = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... arg0) {
					// Runs until onPause cancels it; cancel(true) interrupts the sleep, the
					// exception is caught, and the loop ends when isCancelled is checked again.
					while (!isCancelled()) {
						try {
							Thread.sleep(AD_ROTATE_INTERVAL);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// onProgressUpdate runs on the UI thread, which is where adView is
						// reloaded.
						publishProgress();
					}
					return null;
				}

				@Override
				protected void onProgressUpdate(Void... values) {
					if (adView != null) {
						try {
							AdRequest adRequest = new AdRequest();
							adView.loadAd(adRequest);
							Log.d(TAG, "New ad");
						} catch (Exception exc) {
							Log.d(TAG, "Error on rotating ad", exc);
						}
					}
				};
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			// Resets the stored start point to a default DataUnit, the same value toZero showed in
			// onPause, so the next animation starts from what is on screen.
			vProgressBar.setTag(new DataUnit());
			requestNewLocation();
		}
	}

	@Override
	protected void onPause() {
		rateInc();
		toZero();
		super.onPause();
		if (adTask != null)
			adTask.cancel(true);
		// onResume asks for updates again
		if (locationManager != null)
			locationManager.removeUpdates(this);
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		container = findViewById(R.id.cont);
		adLayout = (LinearLayout) findViewById(R.id.adview);
		bubble = (FrameLayout) findViewById(R.id.bubble);
		tvCel = (TextView) findViewById(android.R.id.text1);
		tvFar = (TextView) findViewById(android.R.id.text2);
		raining = (ImageView) findViewById(R.id.imageView2);
		vProgressBar = (VerticalProgressBar) findViewById(R.id.ProgressBar01);
		vProgressBar.setMax(80); // temperatures from -40 to 40, shifted by 40
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Puts the GPS notice in the ad area; checkStatus below makes its own check as well.
		if (locationManager == null)
			report(GPS_UNAVILABLE);
		if (checkStatus())
			toLastLocation();
	}

	private void requestNewLocation() {
		// A fix less than 15 minutes old reuses the cached wo and only replays the animation.
		if (updated != null
				&& new Date().getTime() - updated.getTime() < GPS_TIME_INTERVAL) {
			Log.w(TAG, "Update skiped");
			animateToWCC();
		} else {
			Log.w(TAG, "Updating...");
			// Both providers are registered, each in its own try, so a failure for one doesn't
			// stop the other; onLocationChanged unregisters both after the first fix.
			try {
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, GPS_TIME_INTERVAL,
						GPS_DISTANCE, this);
			} catch (Exception exc) {
				Log.d(TAG, "Network provider unavilable");
			}
			try {
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, GPS_TIME_INTERVAL,
						GPS_DISTANCE, this);
			} catch (Exception exc) {
				Log.d(TAG, "Network provider unavilable");
			}
		}
	}

	private void rateInc() {
		SharedPreferences prefs = getSharedPreferences(getPackageName(),
				MODE_PRIVATE);
		// Starts from 5 and rises by one on each pause, so the first prompt comes on the tenth
		// pause (value 15) and then every 15 pauses until the user accepts.
		int value = prefs.getInt(getString(R.string.starts_count), 5);
		value++;
		final Editor editor = prefs.edit();
		editor.putInt(getString(R.string.starts_count), value);
		editor.commit();
		Log.d(TAG, Integer.toString(value));
		if (!prefs.getBoolean(getString(R.string.rated), false)
				&& value % 15 == 0) {
			new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.btn_star)
					.setTitle(R.string.please_rate_this_app)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									startActivity(new Intent(
											Intent.ACTION_VIEW, Uri
													.parse("market://details?id="
															+ getApplicationContext()
																	.getPackageName())));
									// Only the positive button sets rated; declining leaves the
									// prompt to come back at the next multiple of 15.
									editor.putBoolean(
											getString(R.string.rated), true);
									editor.commit();
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							}).create().show();
		}

	}

	private void report(int subject) {
		adLayout.removeAllViews();

		// Inflating with adLayout as root attaches the notice and returns adLayout, so the text
		// view is looked up inside it.
		TextView tv = (TextView) getLayoutInflater().inflate(R.layout.notice,
				adLayout).findViewById(android.R.id.text1);

		// Any other code leaves the notice text as inflated.
		switch (subject) {
		case GPS_UNAVILABLE:
			tv.setText(R.string.gps_unavilable);
			break;
		case NETWORK_UNAVILABLE:
			tv.setText(R.string.network_unavilable);
			break;
		}

	}

	private boolean checkStatus() {
		return checkStatus(NETWORK_UNAVILABLE) && checkStatus(GPS_UNAVILABLE);
	}

	/**
	 * Returns true when the subject is available; otherwise shows the matching notice and returns
	 * false. The GPS case only checks that the location service exists, not that a provider is
	 * enabled.
	 */
	private boolean checkStatus(int subject) {
		boolean ok = true;
		switch (subject) {
		case GPS_UNAVILABLE:
			if (getSystemService(LOCATION_SERVICE) != null)
				return ok;
			break;

		case NETWORK_UNAVILABLE:
			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conMgr.getActiveNetworkInfo();
			if (info != null && info.isConnected() && info.isAvailable())
				return ok;
			break;
		}
		report(subject);
		return !ok;
	}

	/**
	 * Uses the cached last fix, GPS first and the network provider second, so weather can show
	 * before any new fix arrives.
	 */
	private void toLastLocation() {
		Location location = null;
		try {
			location = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (Exception exc) {
			Log.d(TAG, "Getting location via GPS failed");
		} finally {
			// fall back to the network provider when GPS gave nothing
			if (location == null)
				try {
					location = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				} catch (Exception exc) {
					Log.d(TAG, "Getting location via network failed");
				}
		}
		// A null location makes updateWether do nothing.
		updateWether(location);
	}

	/**
	 * Calling playAnim with time 1 applies the second DataUnit at once, without running an
	 * Animation.
	 */
	private void toZero() {
		DataUnit curent = new DataUnit();
		MyAnimation anim = new MyAnimation();
		anim.playAnim(curent, new DataUnit(), 1);
	}

	private void updateWether(Location location) {
		// A request that arrives while a download is running is dropped rather than queued.
		if (location != null
				&& (task == null || task.getStatus() != Status.RUNNING)) {
			task = new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected void onPreExecute() {
					changeAlpha(0.45f);
				}

				@Override
				protected Boolean doInBackground(Void... arg0) {
					try {
						wo = WeatherHelper.getTemp(location.getLatitude(),
								location.getLongitude());
					} catch (NullPointerException e) {
						return false;
					}
					if (wo == null)
						return false;
					return true;

				}

				@Override
				protected void onPostExecute(Boolean result) {
					// On success the bar animates to the new reading, on failure a toast is shown;
					// the container's dimming is undone either way.
					if (result != null && result)
						animateToWCC();
					else
						Toast.makeText(getApplicationContext(),
								"Network error. Try again later",
								Toast.LENGTH_LONG).show();
					changeAlpha(1f);
				}

				// View.setAlpha exists from Honeycomb on, so older devices skip the dimming.
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				void changeAlpha(float f) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						container.setAlpha(f);
					}
				}
			}.execute();
		}
	}

	/**
	 * The tag holds the target of the last animation; before anything sets it, a default DataUnit
	 * is used.
	 */
	private DataUnit collectPrevData() {
		DataUnit d = (DataUnit) vProgressBar.getTag();
		if (d == null)
			d = new DataUnit();
		return d;
	}

	public void onLocationChanged(Location location) {
		updateWether(location);
		// Stamps the fix time that requestNewLocation compares against the 15-minute window.
		updated = new Date();
		// Updates stop after the first fix, so each onResume yields at most one download through
		// this listener.
		if (locationManager != null)
			locationManager.removeUpdates(this);
		Log.d(TAG, location.getLatitude() + "  " + location.getLongitude());
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}

	public class MyAnimation extends Animation {

		/**
		 * Interpolates both scales shifted by 40 so that -40..40 maps to the bar's 0..80. Example:
		 * Celsius from 0 to 20 at time 0.5 gives from 40, to 60, mag 50, text "10", progress 50,
		 * then 50/80 = 0.625 of the bar height for the bubble.
		 */
		protected void playAnim(DataUnit prev, DataUnit next,
				float interpolatedTime) {
			float mag = applyProgress(prev.getTempFahrenheit() + 40,
					next.getTempFahrenheit() + 40, interpolatedTime);
			tvFar.setText(Integer.toString((int) mag - 40));
			mag = applyProgress(prev.getTempCelcius() + 40,
					next.getTempCelcius() + 40, interpolatedTime);
			tvCel.setText(Integer.toString((int) mag - 40));
			// The bar follows the Celsius value; Fahrenheit only sets its text.
			vProgressBar.setProgress((int) mag);
			// share of the bar height reached by the temperature
			mag = mag / 80;
			final float scale = getResources().getDisplayMetrics().density;
			// Converts the bubble_margin resource from dp to pixels, and adding 0.5 before the
			// cast rounds to the nearest pixel.
			int marg_offset = (int) (getResources().getInteger(
					R.integer.bubble_margin)
					* scale + 0.5f);
			// The bottom margin lifts the bubble to the fill level of the bar, plus the fixed
			// offset.
			int margin = (int) (vProgressBar.getHeight() * mag + marg_offset);
			Log.d("Animation", "Progress-lvl: " + interpolatedTime + " Temp-lvl: "
					+ mag + " Margin-lvl: " + margin);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bubble
					.getLayoutParams();
			lp.setMargins(0, 0, 0, margin);
			bubble.setLayoutParams(lp);

		}

		/**
		 * Linear interpolation: progress 0 gives from, 1 gives to, 0.25 from 40 to 60 gives 45.
		 */
		private float applyProgress(int from, int to, float progress) {

			return (to - from) * progress + from;
		}
	}

	private void animateToWCC() {
		if (wo == null) {
			Log.w(TAG, "wcc == null");
		} else {
			// A null prec01 counts as no rain, and only a positive value shows the rain icon.
			if (wo.getPrec01() != null && wo.getPrec01() > 0)
				raining.setBackgroundResource(R.drawable.ic_rain);
			else
				raining.setBackgroundResource(android.R.color.transparent);
			final DataUnit prev = collectPrevData();
			final DataUnit next = new DataUnit(wo.getTemperature().floatValue());
			MyAnimation anim = new MyAnimation() {
				@Override
				protected void applyTransformation(float interpolatedTime,
						Transformation t) {
					playAnim(prev, next, interpolatedTime);
					super.applyTransformation(interpolatedTime, t);
				}
			};
			// The target is stored before the animation runs, so the next animation starts from
			// this reading even if this one is cut short.
			vProgressBar.setTag(next);
			anim.setDuration(2000);
			anim.setRepeatCount(0);
			vProgressBar.startAnimation(anim);
		}
	}
}
