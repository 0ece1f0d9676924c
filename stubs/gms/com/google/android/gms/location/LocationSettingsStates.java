/*
 * Stand-in for Google Play services (stubs/gms): the real library needs the Play services app of a
 * phone. Only the members that the app calls, doing their work on this machine.
 */
package com.google.android.gms.location;

/**
 * Which location providers are usable; the app reads none of it.
 */
public final class LocationSettingsStates {
}
