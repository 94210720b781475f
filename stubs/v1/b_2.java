// Stand-in for Crashlytics (v1.b_2 = FirebaseCrashlytics, a() = getInstance(), field a = its core): one instance with one core.
package v1;

import z1.q_2;

public final class b_2 {
    private static final b_2 instance = new b_2();

    public final q_2 a = new q_2();

    private b_2() {}

    public static b_2 a() { return instance; }
}
