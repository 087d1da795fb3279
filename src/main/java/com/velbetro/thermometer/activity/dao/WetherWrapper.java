/*
 * Top-level JSON shape: Gson fills the list from the key currentForecast.
 */
package com.velbetro.thermometer.activity.dao;

import java.util.List;

public class WetherWrapper {
	
	public List<WeatherObject> currentForecast;

}
