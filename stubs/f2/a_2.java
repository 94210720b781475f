// Stand-in for Remote Config (f2.a_2 = the activate step after a fetch): nothing was fetched, so nothing is activated (false).
package f2;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class a_2 implements SuccessContinuation<Object, Boolean> {
    public final b_2 config;

    public a_2(b_2 config) { this.config = config; }

    @Override
    public Task<Boolean> then(Object fetched) { return Tasks.forResult(false); }
}
