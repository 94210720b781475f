// Stand-in for the ANR watchdog library (ANR-WatchDog, renamed into the app's package): only the timeout listener and its error, as WatchdogTimeoutTask uses them.
package com.teltafen.solsuite;

public final class Watchdog {
    private Watchdog() {}

    public interface TimeoutListener { void onTimeout(TimeoutError error); }

    public static class TimeoutError extends Error {}
}
