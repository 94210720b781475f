// Stand-in for Crashlytics' renamed background job (kind 24 = set custom keys on the core; built from a core and a Throwable = record a non-fatal).
package com.mbridge.msdk.config.component.info.provider.subprovider;

import crashcore.CrashReporterCore;

import java.util.Map;

public final class f implements Runnable {
    private final int kind;
    private final CrashReporterCore core;
    private final Map<?, ?> keys;
    private final Throwable error;

    public f(int kind, CrashReporterCore core, Map<?, ?> keys) {
        this.kind = kind;
        this.core = core;
        this.keys = keys;
        this.error = null;
    }

    public f(CrashReporterCore core, Throwable error) {
        this.kind = 0;
        this.core = core;
        this.keys = null;
        this.error = error;
    }

    @Override
    public void run() {
        if (kind == 24) core.setCustomKeys(keys);
        else if (error != null) core.logException(error);
    }
}
