/*
 * Records the result of a sign-in task on the shared GoogleCloudManager and, only when the player
 * is authenticated, notifies its group listener and then its game listener.
 */
package auth;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.ads.GoogleCloudManager;

/** Automatic sign-in done: the cloud is enabled and its listeners told. */
public final class SignInCompleteListener implements OnCompleteListener<AuthenticationResult> {
    public final GoogleCloudManager owner;
    public final int kind;

    public SignInCompleteListener(GoogleCloudManager owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<AuthenticationResult> task) {
        // getResult is read only after isSuccessful is true, because the && short-circuits on
        // failure; a failed or unauthenticated task sets enabled to false.
        owner.enabled = task.isSuccessful() && task.getResult().isAuthenticated();
        if (!owner.enabled) return;
        if (owner.groupListener != null) owner.groupListener.onComplete();
        if (owner.gameListener != null) owner.gameListener.onComplete();
    }
}
