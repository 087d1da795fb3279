/*
 * Application subclass that adds nothing to the superclass's onCreate.
 */
package com.velbetro.thermometer.activity;

import android.app.Application;

public class ThermometerApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		
	}


}
