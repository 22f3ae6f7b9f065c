package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit that App hands to Fabric.with; no crash-reporting service is
 * reachable here.
 */
public class Crashlytics {
}
