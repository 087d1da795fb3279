/*
 * Plain bean holding one forecast entry: precipitation, a symbol code, temperature, wind
 * direction, speed and barb symbol, and start, end and forecast times as strings. Field names
 * start with a capital letter, and Gson in WeatherHelper matches JSON keys to field names by
 * default, so renaming a field changes which key fills it.
 */
package com.velbetro.thermometer.activity.dao;

public class WeatherObject {
	
	/**
	 * Boxed types stay null when the JSON lacks a key, so callers must check before unboxing.
	 */
	private Float Prec01;
	private Integer Symbol01;
	private Float Temperature;
	private String ForecastTime;
	private String EndDate;
	private String StartDate;
	public Float getPrec01() {
		return Prec01;
	}
	public void setPrec01(Float prec01) {
		Prec01 = prec01;
	}
	public Integer getSymbol01() {
		return Symbol01;
	}
	public void setSymbol01(Integer symbol01) {
		Symbol01 = symbol01;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getForecastTime() {
		return ForecastTime;
	}
	public void setForecastTime(String forecastTime) {
		ForecastTime = forecastTime;
	}
	public Integer getWindDirection() {
		return WindDirection;
	}
	public void setWindDirection(Integer windDirection) {
		WindDirection = windDirection;
	}
	public Float getWindSpeed() {
		return WindSpeed;
	}
	public void setWindSpeed(Float windSpeed) {
		WindSpeed = windSpeed;
	}
	public Float getTemperature() {
		return Temperature;
	}
	public void setTemperature(Float temperature) {
		Temperature = temperature;
	}
	public String getWindBarbSymbol() {
		return WindBarbSymbol;
	}
	public void setWindBarbSymbol(String windBarbSymbol) {
		WindBarbSymbol = windBarbSymbol;
	}
	private Integer WindDirection;
	private Float WindSpeed;
	private String WindBarbSymbol;

}
