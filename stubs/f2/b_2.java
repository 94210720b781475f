// Stand-in for Remote Config (f2.b_2 = FirebaseRemoteConfig: a/c/d = getBoolean/getLong/getString, b() = keys): holds no remote values, so callers' defaults apply.
// Test-only hook: values published by a test (key -> string value), empty unless a test fills it.
package f2;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executor;

public final class b_2 {
    public static final Map<String, String> published = new HashMap<>();
    public final Executor c = u1.i_2.INSTANCE;
    public final g2.i_2 f = new g2.i_2();

    b_2() {}

    public boolean a(String key) { return Boolean.parseBoolean(published.get(key)); }
    public TreeSet<String> b() { return new TreeSet<>(published.keySet()); }
    public long c(String key) { return published.containsKey(key) ? Long.parseLong(published.get(key)) : 0L; }
    public String d(String key) { return published.containsKey(key) ? published.get(key) : ""; }
}
