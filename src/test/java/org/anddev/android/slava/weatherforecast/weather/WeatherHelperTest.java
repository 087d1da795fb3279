/*
 * Tests WeatherHelper.getTemp against a private HttpServer that serves three fixed paths from
 * ANSWERS and a bodiless 404 for any other, and tests the truncating unit conversions of
 * WeatherUtils and DataUnit. The server's address reaches WeatherHelper through the weather.api
 * system property, set once for the class.
 */
package org.anddev.android.slava.weatherforecast.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.velbetro.thermometer.activity.dao.DataUnit;
import com.velbetro.thermometer.activity.dao.WeatherObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WeatherHelperTest {

	/**
	 * Keys are exact paths, so these tests pass only if getTemp writes both coordinates with five
	 * decimals, as in 59.90000 and -10.75000; any other formatting gets a 404 and a null result.
	 */
	private static final Map<String, String> ANSWERS = Map.of(
			"/api/v1/now-forecast/59.90000/-10.75000",
			"{\"currentForecast\":[{\"Temperature\":5.5,\"Prec01\":0.2},{\"Temperature\":9.0,\"Prec01\":0}]}",
			"/api/v1/now-forecast/1.00000/2.00000", "{\"currentForecast\":[]}",
			"/api/v1/now-forecast/5.00000/6.00000", "<html><body>Sign in to this network</body></html>");

	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String answer = ANSWERS.get(exchange.getRequestURI().getPath());
			byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
			// A length of -1 sends no body for the 404, and writing the empty array then adds
			// nothing.
			exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("weather.api", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void getTempReturnsFirstForecast() {
		// The answer holds two forecasts, and only the first, 5.5 and 0.2, is expected back.
		WeatherObject wo = WeatherHelper.getTemp(59.9, -10.75);
		assertEquals(5.5f, wo.getTemperature(), 0);
		assertEquals(0.2f, wo.getPrec01(), 0);
	}

	@Test
	public void getTempReturnsNullWithoutForecast() {
		assertNull(WeatherHelper.getTemp(1, 2)); // empty list
		assertNull(WeatherHelper.getTemp(3, 4)); // error status
		assertNull(WeatherHelper.getTemp(5, 6)); // a login page, not a forecast
	}

	@Test
	public void conversionsTruncate() {
		// Results are cut toward zero rather than rounded: 0 °F is -17.8 °C, giving -17; 100 °F is
		// 37.8, giving 37; 37 °C is 98.6 °F, giving 98.
		assertEquals(-17, WeatherUtils.fahrenheitToCelsius(0));
		assertEquals(37, WeatherUtils.fahrenheitToCelsius(100));
		assertEquals(98, WeatherUtils.celsiusToFahrenheit(37));
		assertEquals(-40, WeatherUtils.celsiusToFahrenheit(-40));
		// 21.5 °C is cut to 21, and its Fahrenheit, 21.5 × 1.8 + 32 = 70.7, to 70.
		DataUnit reading = new DataUnit(21.5f);
		assertEquals(21, reading.getTempCelcius());
		assertEquals(70, reading.getTempFahrenheit());
		// A DataUnit built without a reading reports -40 °F, the value at which both scales agree.
		assertEquals(-40, new DataUnit().getTempFahrenheit());
	}
}
