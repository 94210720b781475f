// Stand-in for Firebase Crashlytics' core (renamed): keeps the custom keys and non-fatal errors it is given and logs them; nothing is sent.
package crashcore;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CrashReporterCore {
    public final Worker worker = new Worker();
    public final Map<String, String> customKeys = new HashMap<>();
    public final List<Throwable> nonFatals = new ArrayList<>();

    public static final class Worker {
        public final ExecutorService queue = Executors.newSingleThreadExecutor();
    }

    public synchronized void setCustomKeys(Map<?, ?> keys) {
        for (Map.Entry<?, ?> e : keys.entrySet()) {
            customKeys.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            Log.i("Crashlytics", "key " + e.getKey() + "=" + e.getValue());
        }
    }

    public synchronized void logException(Throwable error) {
        nonFatals.add(error);
        Log.i("Crashlytics", "non-fatal " + error);
    }
}
