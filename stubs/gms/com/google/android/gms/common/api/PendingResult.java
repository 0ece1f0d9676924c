/*
 * Stand-in for Google Play services (stubs/gms): the real library needs the Play services app of a
 * phone. Only the members that the app calls, doing their work on this machine.
 */
package com.google.android.gms.common.api;

/**
 * A result that is known at once: the callback gets it as soon as it is set.
 */
public final class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
