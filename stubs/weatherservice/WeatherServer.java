/*
 * Stand-in for the weather service that WeatherHelper queries: a small HTTP server that answers
 * GET /api/v1/now-forecast/{lat}/{lon} with the forecast of the nearest point in forecast.csv.
 * Start it by hand with a port: java -cp target/classes weatherservice.WeatherServer 8080
 */
package weatherservice;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WeatherServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("Weather service on port " + server.getAddress().getPort());
	}

	/** Starts the server on 127.0.0.1; port 0 takes a free one. */
	public static HttpServer start(int port) throws IOException {
		List<double[]> points = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				WeatherServer.class.getResourceAsStream("forecast.csv"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.isBlank() || line.startsWith("#"))
					continue;
				String[] fields = line.split(",");
				double[] point = new double[4];
				for (int i = 0; i < 4; i++)
					point[i] = Double.parseDouble(fields[i].trim());
				points.add(point);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/v1/now-forecast/", exchange -> {
			String[] path = exchange.getRequestURI().getPath().split("/");
			int status = 404;
			byte[] body = new byte[0];
			try {
				if (!"GET".equals(exchange.getRequestMethod()))
					status = 405;
				else if (path.length == 6) {
					double lat = Double.parseDouble(path[4]);
					double lon = Double.parseDouble(path[5]);
					double[] nearest = null;
					for (double[] p : points)
						if (nearest == null || distance(p, lat, lon) < distance(nearest, lat, lon))
							nearest = p;
					body = String.format(Locale.US,
							"{\"currentForecast\":[{\"Temperature\":%s,\"Prec01\":%s}]}",
							nearest[2], nearest[3]).getBytes(StandardCharsets.UTF_8);
					status = 200;
				}
			} catch (NumberFormatException e) {
				status = 400;
			}
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	private static double distance(double[] point, double lat, double lon) {
		double dLat = point[0] - lat;
		double dLon = (point[1] - lon) * Math.cos(Math.toRadians(lat));
		return dLat * dLat + dLon * dLon;
	}
}
