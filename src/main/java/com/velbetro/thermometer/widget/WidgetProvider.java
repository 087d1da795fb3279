/*
 * Widget receiver with no overrides, so it keeps AppWidgetProvider's default behavior.
 */
package com.velbetro.thermometer.widget;

import android.appwidget.AppWidgetProvider;

public class WidgetProvider extends AppWidgetProvider {
}
