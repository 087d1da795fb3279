/*
 * A plain ProgressBar subclass whose only constructor passes the XML attributes through, so
 * layouts can inflate it.
 */
package com.velbetro.thermometer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The thermometer's bar. Layout main gives it drawable progress_vertical, whose clip fills the
 * progress from the bottom up.
 */
public class VerticalProgressBar extends ProgressBar {

	public VerticalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
