/*
 * Fetches the now-forecast for a coordinate pair over HTTP, parses the JSON body with Gson into a
 * wrapper, and returns its first entry. Any caught failure or empty answer yields null, so callers
 * must null-check.
 */
package org.anddev.android.slava.weatherforecast.weather;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velbetro.thermometer.activity.dao.WeatherObject;
import com.velbetro.thermometer.activity.dao.WetherWrapper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class WeatherHelper {

	public static WeatherObject getTemp(double latitude, double longitude) {
		// The base address comes from the system property weather.api when it is set, and the
		// coordinates are filled in with five decimals.
		String queryString = System.getProperty("weather.api", "http://api.stormgeo.com") + "/api/v1/now-forecast/%.5f/%.5f";
		try {

			// Coordinates in the path need a dot as decimal separator
			URL url = new URL(String.format(Locale.US, queryString, latitude, longitude));
			InputStreamReader reader = new InputStreamReader(url.openStream());
			try {
				Gson gson = new Gson();
				WetherWrapper wrapper = gson.fromJson(reader, WetherWrapper.class);
				// An empty body makes Gson return null, hence the wrapper check.
				if (wrapper != null && wrapper.currentForecast != null && !wrapper.currentForecast.isEmpty()) {
					
					return wrapper.currentForecast.get(0);
				}
			} finally {
				reader.close();
			}

		} catch (MalformedURLException e) {
			// new URL() failed
			e.printStackTrace();
		} catch (IOException e) {
			// openStream() or reading failed
			e.printStackTrace();
		} catch (JsonParseException e) {
			// the answer is no forecast, or reading it failed
			e.printStackTrace();
		}
		return null;
	}

}
