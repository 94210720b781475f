// Stand-in for Play in-app review (g1.b_2: kind 0 = the review flow request, kind 1 = the connection running it): the request completes with a ReviewInfo.
package g1;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.ReviewInfo;

public final class b_2 implements Runnable {
    public final Object owner;
    public final TaskCompletionSource source;
    public final Object request;
    public final int kind;

    public b_2(Object owner, TaskCompletionSource source, Object request, int kind) {
        this.owner = owner;
        this.source = source;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((Runnable) request).run();
        } else {
            source.trySetResult(new ReviewInfo());
        }
    }
}
