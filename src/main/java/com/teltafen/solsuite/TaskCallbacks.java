package com.teltafen.solsuite;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Steps of the remote-config chain started by LanguageUtils.initRemoteConfig. Kind 9 is the fetch
 * step, which turns the fetch response into a finished task so activation can follow; kind 2 runs
 * once the fetched values are active and marks the remote config as initialized.
 */
public final class TaskCallbacks implements SuccessContinuation, OnSuccessListener {
    public final int kind;

    public TaskCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public final Task then(Object fetchResponse) {
        return Tasks.forResult(null);
    }

    @Override
    public final void onSuccess(Object activated) {
        LanguageUtils.initialized = true;
    }
}
