// Stand-in for Crashlytics' renamed background job (kind 24 = set custom keys on the core).
package com.mbridge.msdk.config.component.info.provider.subprovider;

import crashcore.CrashReporterCore;

import java.util.Map;

public final class f implements Runnable {
    private final int kind;
    private final CrashReporterCore core;
    private final Map<?, ?> keys;

    public f(int kind, CrashReporterCore core, Map<?, ?> keys) {
        this.kind = kind;
        this.core = core;
        this.keys = keys;
    }

    @Override
    public void run() {
        if (kind == 24) core.setCustomKeys(keys);
    }
}
