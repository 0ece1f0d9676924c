/*
 * Stand-in for Google Play services (stubs/gms): the real library needs the Play services app of a
 * phone. Only the members that the app calls, doing their work on this machine.
 */
package com.google.android.gms.common.api;

/**
 * Names a Play services API that a GoogleApiClient is built with.
 */
public final class Api {
    public Api() {
    }
}
