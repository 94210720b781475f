// Stand-in for Firebase Crashlytics (renamed FirebaseCrashlytics): one instance holding the core that keeps custom keys.
package crashreport;

import crashcore.CrashReporterCore;

public final class CrashReporter {
    private static final CrashReporter instance = new CrashReporter();
    public final CrashReporterCore core = new CrashReporterCore();

    public static CrashReporter getInstance() {
        return instance;
    }
}
