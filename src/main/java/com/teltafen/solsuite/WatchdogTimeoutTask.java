/*
 * Handles a Watchdog timeout by queueing a record of the limit and the timeout error on the crash
 * reporter's worker, then restarting the app through AdManager.
 */
package com.teltafen.solsuite;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.ads.AdManager;
import crashcore.CrashReporterCore;
import crashreport.CrashReporter;

public final class WatchdogTimeoutTask implements Watchdog.TimeoutListener {
    public final long timeoutMillis;

    public WatchdogTimeoutTask(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final void onTimeout(final Watchdog.TimeoutError error) {
        try {
            Map<String, String> meta = new HashMap<String, String>();
            meta.put("watch dog timeout", Long.toString(timeoutMillis));
            CrashReporterCore reporter = CrashReporter.getInstance().core;
            if (!meta.isEmpty()) {
                reporter.worker.queue.submit(new com.mbridge.msdk.config.component.info.provider.subprovider.f(24, reporter, meta));
            }
            CrashReporterCore errorReporter = CrashReporter.getInstance().core;
            Map emptyMap = Collections.EMPTY_MAP;
            errorReporter.worker.queue.submit(new com.mbridge.msdk.config.component.info.provider.subprovider.f(errorReporter, error));
        } catch (Exception ignored) {
        }
        // Reached even if building or queueing the reports throws, because the catch swallows any
        // Exception.
        AdManager.restartApp(0, null);
    }
} // WatchdogTimeoutTask
