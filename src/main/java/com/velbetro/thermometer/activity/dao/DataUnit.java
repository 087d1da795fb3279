/*
 * Holds one Celsius temperature, starting at -40, and reports it as truncated whole degrees.
 */
package com.velbetro.thermometer.activity.dao;

public class DataUnit {
	
	public DataUnit() {
	}
	
	public DataUnit(float t) {
		tempCelcius = t;
	}
	
	private float tempCelcius = -40;
	
	public int getTempCelcius() {
		return (int) tempCelcius;
	}

	public void setTempCelcius(int tempCelcius) {
		this.tempCelcius = tempCelcius;
	}
	public int getTempFahrenheit() {
		// E.g. 21.5 C gives 70.7, which is truncated to 70.
		return (int) (tempCelcius * 1.8 + 32.0);
	}

}
