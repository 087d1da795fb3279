package com.velbetro.thermometer;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
