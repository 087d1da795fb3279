/*
 * Follows the widget wiring from the manifest down: it finds the package's receiver for
 * APPWIDGET_UPDATE, follows its provider metadata to the provider XML, reads initialLayout from
 * that XML's root element, then has ShadowAppWidgetManager create a WidgetProvider widget with
 * that layout and checks the inflated view's text.
 */
package com.velbetro.thermometer.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.widget.TextView;

import com.velbetro.thermometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

	@Test
	public void addedWidgetShowsWidgetLayout() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Takes the first matching receiver, so the name assertion fails if any other receiver of
		// this package is listed first.
		ActivityInfo receiver = context.getPackageManager().queryBroadcastReceivers(
				new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName()),
				PackageManager.GET_META_DATA).get(0).activityInfo;
		assertEquals(WidgetProvider.class.getName(), receiver.name);
		int providerXml = receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
		assertEquals(R.xml.thermowidget, providerXml);

		XmlResourceParser provider = context.getResources().getXml(providerXml);
		// Skips the start-document event so the parser sits on the root element, whose attributes
		// are read next.
		while (provider.next() != XmlResourceParser.START_TAG)
			;
		// The default 0 comes back when the attribute is absent or not a resource reference, and
		// then fails the assertion below.
		int initialLayout = provider.getAttributeResourceValue(
				"http://schemas.android.com/apk/res/android", "initialLayout", 0);
		assertEquals(R.layout.widget_layout, initialLayout);

		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		int widgetId = widgets.createWidget(WidgetProvider.class, initialLayout);
		// The cast requires the root of the inflated layout to be a TextView, here showing
		// app_name.
		assertEquals(context.getString(R.string.app_name),
				((TextView) widgets.getViewFor(widgetId)).getText().toString());
	}
}
