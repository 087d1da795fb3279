/*
 * Converts whole-degree temperatures between scales, truncating toward zero; e.g. 33 F gives 0.56,
 * which returns 0.
 */
package org.anddev.android.slava.weatherforecast.weather;

public class WeatherUtils {
	
	public static int fahrenheitToCelsius(int tFahrenheit) {
		return (int) (0.5555556F * (tFahrenheit - 32));
	}
	
	public static int celsiusToFahrenheit(int tCelsius) {
		return (int) (1.8F * tCelsius + 32.0F);
	}
}
