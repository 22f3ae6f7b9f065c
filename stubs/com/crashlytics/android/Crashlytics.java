package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit that App hands to the crash-reporting start (a.a.a.a.c); no
 * crash-reporting service is reachable here.
 */
public class Crashlytics {
}
