// Stand-in for Play in-app review (h1.j_2 = service connection: f lock, e pending requests, k request count, b logger, a() its handler): runs requests on the main looper.
package h1;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class j_2 {
    public final H1.b_2 b;
    public final List<TaskCompletionSource> e = new ArrayList<>();
    public final Object f = new Object();
    public final AtomicInteger k = new AtomicInteger();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public j_2(H1.b_2 logger) { b = logger; }

    public Handler a() { return handler; }
}
