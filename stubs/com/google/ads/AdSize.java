/*
 * Stand-in for the ad SDK's banner size, which no registry serves: only the size that
 * ThermometerActivity asks for.
 */
package com.google.ads;

public class AdSize {

	/**
	 * Carries no dimensions here; the SDK's BANNER is 320 by 50.
	 */
	public static final AdSize BANNER = new AdSize();
}
