/*
 * Runs as a Choreographer frame callback that re-posts itself after every frame. While
 * LanguageUtils.resumedCount is zero or less and LanguageUtils.enabled is set, it compares each
 * frame time with LanguageUtils.lastResumeTime. A gap longer than timeoutMillis queues two jobs on
 * the crash reporter's worker and then calls AdManager.restartApp.
 */
package com.teltafen.solsuite;

import android.view.Choreographer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.ads.AdManager;
import crashcore.CrashReporterCore;
import crashreport.CrashReporter;

public final class FrameWatchdog implements Choreographer.FrameCallback {
    public final long timeoutMillis;
    public FrameWatchdog(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
    @Override
    public final void doFrame(long frameTimeNanos) {
        long now = frameTimeNanos;
        if ((LanguageUtils.resumedCount <= 0) && LanguageUtils.enabled) {
            long last = LanguageUtils.lastResumeTime;
            // Nanoseconds divided by 1,000,000 give milliseconds. A last time of 1,000,000,000 and
            // a frame time of 7,000,000,000 give 6000, which exceeds a limit of 5000. A zero or
            // negative last time is only recorded and never checked.
            if ((last > 0) && (((now - last) / 1000000) > timeoutMillis)) {
                try {
                    Map<String, String> meta = new HashMap<String, String>();
                    meta.put("ui timeout", Long.toString(timeoutMillis));
                    CrashReporterCore reporter = CrashReporter.getInstance().core;
                    if (!meta.isEmpty()) {
                        reporter.worker.queue.submit(new com.mbridge.msdk.config.component.info.provider.subprovider.f(24, reporter, meta));
                    }
                    Error error = new Error();
                    error.setStackTrace(Thread.currentThread().getStackTrace());
                    CrashReporterCore errorReporter = CrashReporter.getInstance().core;
                    Map emptyMap = Collections.EMPTY_MAP;
                    errorReporter.worker.queue.submit(new com.mbridge.msdk.config.component.info.provider.subprovider.f(errorReporter, error));
                } catch (Exception ignored) {
                }
                // Reached even if building or queueing the reports throws, because the catch above
                // swallows the exception.
                AdManager.restartApp(0, null);
            }
            // Stores this frame's time so the next frame measures from it.
            LanguageUtils.lastResumeTime = now;
            Choreographer.getInstance().postFrameCallback(this);
            return;
        }
        // Choreographer callbacks fire once, so both paths re-post this callback to keep it
        // running.
        Choreographer.getInstance().postFrameCallback(this);
    }
} // FrameWatchdog
