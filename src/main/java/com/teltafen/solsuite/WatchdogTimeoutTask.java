package com.teltafen.solsuite;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.ads.AdManager;

/**
 * On a watchdog timeout, reports the timeout and the error, then restarts the app.
 */
public final class WatchdogTimeoutTask implements Watchdog.TimeoutListener {
    public final long timeoutMillis;

    public WatchdogTimeoutTask(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final void onTimeout(final Watchdog.TimeoutError error) {
        // Reporting failures are swallowed so the restart below always runs.
        try {
            Map<String, String> meta = new HashMap<String, String>();
            meta.put("watch dog timeout", Long.toString(timeoutMillis));
            z1.q_2 reporter = v1.b_2.a().a;
            // The map always holds one entry here, so this branch always runs.
            if (!meta.isEmpty()) {
                reporter.o.a.a(new com.mbridge.msdk.config.component.info.provider.subprovider.f(24, reporter, meta));
            }
            z1.q_2 errorReporter = v1.b_2.a().a;
            Map emptyMap = Collections.EMPTY_MAP;
            errorReporter.o.a.a(new com.mbridge.msdk.config.component.info.provider.subprovider.f(errorReporter, error));
        } catch (Exception ignored) {
        }
        AdManager.restartApp(0, null);
    }
} // WatchdogTimeoutTask
