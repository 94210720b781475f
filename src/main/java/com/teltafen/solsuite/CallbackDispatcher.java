package com.teltafen.solsuite;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

/**
 * The app's own branches of the merged callback (its library branches stay out of the build).
 * Kind 0 ignores completion. Other kinds store the review info only on success, so a failure
 * keeps the earlier value.
 */
public final class CallbackDispatcher implements OnCompleteListener {
    public final int kind;

    public CallbackDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        if (kind != 0 && task.isSuccessful()) {
            LanguageUtils.reviewInfo = (ReviewInfo) task.getResult();
        }
    }
}
