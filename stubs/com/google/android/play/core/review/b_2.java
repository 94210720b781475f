// Stand-in for Play in-app review (review.b_2 = ReviewManager, a(Activity,ReviewInfo) = launchReviewFlow): the flow finishes at once without showing anything.
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class b_2 {
    public final g1.c_2 a;

    public b_2(g1.c_2 service) { a = service; }

    public Task<Void> a(Activity activity, ReviewInfo info) {
        Log.i("PlayCore", "launchReviewFlow: nothing shown");
        return Tasks.forResult(null);
    }
}
