package com.velbetro.thermometer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.velbetro.thermometer.R;
import com.velbetro.thermometer.views.VerticalProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThermometerActivityTest {

	@Test
	public void launchShowsThermometer() {
		ThermometerActivity activity = Robolectric.buildActivity(ThermometerActivity.class).setup().get();
		assertEquals(80, ((VerticalProgressBar) activity.findViewById(R.id.ProgressBar01)).getMax());
		assertTrue(((LinearLayout) activity.findViewById(R.id.adview)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void noNetworkShowsNoticeInsteadOfAd() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ThermometerActivity activity = Robolectric.buildActivity(ThermometerActivity.class).setup().get();
		LinearLayout adBar = activity.findViewById(R.id.adview);
		assertEquals(1, adBar.getChildCount());
		assertEquals(activity.getString(R.string.network_unavilable),
				((TextView) adBar.findViewById(android.R.id.text1)).getText().toString());
	}
}
