/*
 * Drives ThermometerActivity under Robolectric against one local WeatherServer started for the
 * whole class, whose address reaches the app through the weather.api system property. Location
 * fixes enter through the shadow LocationManager, either as a GPS last known location set before
 * launch or as a simulated update after it, and ActivityController steps the lifecycle. The
 * reading arrives through posted work and a real HTTP round trip, so checks go through waitUntil,
 * which alternately advances the main looper and sleeps. Expected readings are those of the
 * forecast.csv points nearest each coordinate, as WeatherServer picks them.
 */
package com.velbetro.thermometer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import com.velbetro.thermometer.R;
import com.velbetro.thermometer.views.VerticalProgressBar;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import weatherservice.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class ThermometerActivityTest {

	/**
	 * Every test talks to this one instance, which keeps no state between requests beyond the
	 * points it loaded at start.
	 */
	private static HttpServer weatherService;
	private static String weatherApi;

	@BeforeClass
	public static void startWeatherService() throws IOException {
		// Port 0 lets the system choose a free port, and the bound port is read back to build
		// weatherApi.
		weatherService = WeatherServer.start(0);
		weatherApi = "http://127.0.0.1:" + weatherService.getAddress().getPort();
	}

	@AfterClass
	public static void stopWeatherService() {
		weatherService.stop(0);
	}

	@Before
	public void pointAtWeatherService() {
		// Reset before every test because failedFetchShowsNetworkError points the property at a
		// dead port, whatever order the tests run in.
		System.setProperty("weather.api", weatherApi);
	}

	@Test
	public void launchShowsThermometer() {
		ThermometerActivity activity = Robolectric.buildActivity(ThermometerActivity.class).setup().get();
		// In every case below the expected progress equals Celsius plus 40 (21 gives 61, -12 gives
		// 28, -40 gives 0), so with a max of 80 the empty bar stands for -40.
		assertEquals(80, ((VerticalProgressBar) activity.findViewById(R.id.ProgressBar01)).getMax());
		assertTrue(((LinearLayout) activity.findViewById(R.id.adview)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void noNetworkShowsNoticeInsteadOfAd() {
		// Clearing the active network before setup makes the activity find no connection while
		// building the ad bar, which then holds a single text view with the notice instead of the
		// banner.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ThermometerActivity activity = Robolectric.buildActivity(ThermometerActivity.class).setup().get();
		LinearLayout adBar = activity.findViewById(R.id.adview);
		assertEquals(1, adBar.getChildCount());
		assertEquals(activity.getString(R.string.network_unavilable),
				((TextView) adBar.findViewById(android.R.id.text1)).getText().toString());
	}

	@Test
	public void lastKnownLocationShowsForecastOfThatPlace() {
		// The fix is already the last known location at launch, so the first fetch needs no
		// location update.
		ThermometerActivity activity = launchAt(59.9, 10.7);
		waitForReading(activity, "21", "70", 61);
		assertTrue(((ImageView) activity.findViewById(R.id.imageView2)).getBackground() instanceof ColorDrawable);

		// A fresh activity at another coordinate must fetch again, showing a different reading and
		// the ic_rain background instead of a ColorDrawable.
		activity = launchAt(60.4, 5.3);
		waitForReading(activity, "-3", "26", 37);
		assertEquals(R.drawable.ic_rain, shadowOf(
				((ImageView) activity.findViewById(R.id.imageView2)).getBackground()).getCreatedFromResId());
	}

	@Test
	public void firstLocationUpdateIsShownAndUpdatesRemoved() {
		ThermometerActivity activity = Robolectric.buildActivity(ThermometerActivity.class).setup().get();
		ShadowLocationManager locations = shadowOf(locationManager());
		// setup runs through resume, which leaves exactly one update request on each of the GPS
		// and network providers.
		assertEquals(1, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size());
		assertEquals(1, locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());

		// No last known location was set, so this simulated update is what starts the fetch.
		locations.simulateLocation(location(69.6, 19.0));
		waitForReading(activity, "-12", "9", 28);
		// Both requests are removed after the first fix, not only the GPS one that delivered it.
		assertTrue(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		assertTrue(locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
	}

	@Test
	public void pauseBeforeFixRemovesUpdatesAndResumeAsksAgain() {
		ActivityController<ThermometerActivity> controller = Robolectric.buildActivity(ThermometerActivity.class).setup();
		ShadowLocationManager locations = shadowOf(locationManager());
		// Pausing with no fix yet still removes both requests, and resume registers one on each
		// provider again.
		controller.pause();
		assertTrue(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		assertTrue(locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
		controller.resume();
		assertEquals(1, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size());
		assertEquals(1, locations.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
	}

	@Test
	public void resumeWithin15MinutesShowsLastResultWithoutRequest() {
		ActivityController<ThermometerActivity> controller = Robolectric.buildActivity(ThermometerActivity.class).setup();
		shadowOf(locationManager()).simulateLocation(location(63.4, 10.4));
		waitForReading(controller.get(), "8", "46", 48);

		// Pause resets the display to -40, so seeing 8 again after resume shows the earlier result
		// was restored; the looper clock has moved only by a few 100 ms steps, well inside 15
		// minutes, and the empty GPS list shows no new request.
		controller.pause().resume();
		waitForReading(controller.get(), "8", "46", 48);
		assertTrue(shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}

	@Test
	public void failedFetchShowsNetworkError() throws IOException {
		// Binding port 0 and then closing the socket leaves a port nothing listens on, so the
		// fetch fails to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("weather.api", "http://127.0.0.1:" + socket.getLocalPort());
		}
		launchAt(59.9, 10.7);
		// The toast appears only after the failed fetch reports back, so the looper must keep
		// running until then.
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Network error. Try again later", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pauseResetsDisplayToMinus40() {
		ActivityController<ThermometerActivity> controller = Robolectric.buildActivity(ThermometerActivity.class).setup();
		shadowOf(locationManager()).simulateLocation(location(59.9, 10.7));
		waitForReading(controller.get(), "21", "70", 61);
		controller.pause();
		// Waited for like any reading, since the reset may be animated; progress 0 is -40 plus 40.
		waitForReading(controller.get(), "-40", "-40", 0);
	}

	@Test
	public void rateDialogOnTenthPauseThenEvery15thUntilRated() {
		ActivityController<ThermometerActivity> controller = Robolectric.buildActivity(ThermometerActivity.class).setup();
		// Nine pause and resume cycles show nothing; the tenth shows the rating dialog.
		pauses(controller, 9);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		pauses(controller, 1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(controller.get().getString(R.string.please_rate_this_app), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the work the click posted, so the dismissal has happened before isShowing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		pauses(controller, 14);
		// getShownDialogs keeps every dialog shown in the test, dismissed ones too, so 1 means
		// pauses 11 to 24 showed none and the 25th adds the second.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		pauses(controller, 1);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse("market://details?id=com.velbetro.thermometer"),
				shadowOf(controller.get()).getNextStartedActivity().getData());

		// Once rated, another 15 cycles, enough to reach the next prompt, show no new dialog.
		pauses(controller, 15);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void applicationIsThermometerApplication() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof ThermometerApplication);
	}

	/**
	 * Each step pauses then resumes, so the activity ends resumed and count is the number of
	 * pauses.
	 */
	private static void pauses(ActivityController<ThermometerActivity> controller, int count) {
		for (int i = 0; i < count; i++)
			controller.pause().resume();
	}

	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	private static Location location(double latitude, double longitude) {
		// Only latitude and longitude are set, and every fix names the GPS provider, simulated
		// ones included.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	private static ThermometerActivity launchAt(double latitude, double longitude) {
		// Set before setup so the activity finds the fix while starting and no update has to be
		// simulated.
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(latitude, longitude));
		return Robolectric.buildActivity(ThermometerActivity.class).setup().get();
	}

	/** Runs the main looper until the fetch is posted and its animation has ended on the reading. */
	private static void waitForReading(ThermometerActivity activity, String celsius, String fahrenheit, int progress) {
		TextView tvCel = activity.findViewById(android.R.id.text1);
		TextView tvFar = activity.findViewById(android.R.id.text2);
		VerticalProgressBar bar = activity.findViewById(R.id.ProgressBar01);
		// Waits only on the Celsius text; if the wait runs out, the first assertion reports the
		// text actually shown.
		waitUntil(() -> celsius.equals(tvCel.getText().toString()));
		assertEquals(celsius, tvCel.getText().toString());
		assertEquals(fahrenheit, tvFar.getText().toString());
		assertEquals(progress, bar.getProgress());
	}

	private static void waitUntil(BooleanSupplier done) {
		// At most 100 rounds: each advances the main looper clock by 100 ms, running work that has
		// come due, then sleeps 20 ms of real time so the HTTP round trip on other threads can
		// progress. That caps a wait at 10 s of looper time and 2 s of sleep, and a timeout
		// returns silently, leaving the failure to the caller's assertions.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
