// Stand-in for Remote Config (Z0.i_2 = the fetch step of ConfigFetchHandler): there is no server, so the fetch ends with no remote values (null).
package Z0;

import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public final class i_2 implements Continuation<Object, Task<Object>> {
    public final g2.i_2 handler;
    public final long minimumFetchIntervalSeconds;
    public final Map<String, String> headers;

    public i_2(g2.i_2 handler, long minimumFetchIntervalSeconds, Map<String, String> headers) {
        this.handler = handler;
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
        this.headers = headers;
    }

    @Override
    public Task<Object> then(Task<Object> cached) {
        Log.i("FirebaseRemoteConfig", "Fetch " + headers + ": no remote values");
        return Tasks.forResult(null);
    }
}
