// Stand-in for Play in-app review (A2.c_2 kind 18 = drops a finished request from its connection's pending list).
package A2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class c_2 implements OnCompleteListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public c_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onComplete(Task task) {
        h1.j_2 connection = (h1.j_2) first;
        synchronized (connection.f) {
            connection.e.remove((TaskCompletionSource) second);
        }
    }
}
