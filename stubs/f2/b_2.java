// Stand-in for Remote Config (f2.b_2 = FirebaseRemoteConfig: a/c/d = getBoolean/getLong/getString, b() = keys): holds no remote values, so callers' defaults apply.
package f2;

import java.util.TreeSet;
import java.util.concurrent.Executor;

public final class b_2 {
    public final Executor c = u1.i_2.INSTANCE;
    public final g2.i_2 f = new g2.i_2();

    b_2() {}

    public boolean a(String key) { return false; }
    public TreeSet<String> b() { return new TreeSet<>(); }
    public long c(String key) { return 0L; }
    public String d(String key) { return ""; }
}
