// Stand-in for Remote Config (g2.i_2 = ConfigFetchHandler: c executor, f cache client, h metadata, i custom headers, j default minimum fetch interval).
package g2;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class i_2 {
    public static final long j = 43200L;

    public final Executor c = u1.i_2.INSTANCE;
    public final Cache f = new Cache();
    public final Metadata h = new Metadata();
    public final Map<String, String> i = new HashMap<>();

    public static final class Cache {
        public Task<Object> b() { return Tasks.forResult(null); }
    }

    public static final class Metadata {
        public final Bundle a = new Bundle();
    }
}
