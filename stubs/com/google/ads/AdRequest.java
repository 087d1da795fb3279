/*
 * Stand-in for the ad SDK's ad request, which no registry serves: an empty request that
 * AdView.loadAd takes.
 */
package com.google.ads;

/**
 * Has none of the SDK's setters, such as addTestDevice or addKeyword.
 */
public class AdRequest {
}
