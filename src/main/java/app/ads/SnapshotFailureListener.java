/*
 * Reports a failed snapshot open to the user through one of the owner's two CloudCallback
 * listeners and logs a warning. The failureCase set at construction picks both the target and the
 * wording: 0 and 1 go to the game listener, 2 and every other value to the group listener; 0 and 2
 * report a failed save, the rest a failed load.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.teltafen.solsuite.R;

public final class SnapshotFailureListener implements OnFailureListener {
    public final int failureCase;
    public final GoogleCloudManager owner;

    public SnapshotFailureListener(GoogleCloudManager owner, int failureCase) {
        this.failureCase = failureCase;
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception exception) {
        // Each branch checks both the listener and the owner's activity before building the
        // message, because the text is read from the activity's resources; if either is null the
        // user sees nothing, but the warning is still logged.
        switch(failureCase) {
            case 0:
                {
                    if (owner.gameListener != null && owner.activity != null) {
                        owner.gameListener.onMessage(owner.activity.getResources().getString(R.string.sync_failed_save), false);
                    }
                    Log.w("CloudUtils", "Could not open Snapshot for update.");
                    return;
                }
            case 1:
                {
                    if (owner.gameListener != null && owner.activity != null) {
                        owner.gameListener.onMessage(owner.activity.getResources().getString(R.string.sync_failed_load), false);
                    }
                    Log.w("CloudUtils", "Could not open Snapshot for load.");
                    return;
                }
            case 2:
                {
                    if (owner.groupListener != null && owner.activity != null) {
                        owner.groupListener.onMessage(owner.activity.getResources().getString(R.string.sync_failed_save), false);
                    }
                    Log.w("CloudUtils", "Could not open Snapshot for update.");
                    return;
                }
            // Any value other than 0, 1 or 2, including a negative one, lands here and is reported
            // as a group load failure.
            default:
                {
                    if (owner.groupListener != null && owner.activity != null) {
                        owner.groupListener.onMessage(owner.activity.getResources().getString(R.string.sync_failed_load), false);
                    }
                    Log.w("CloudUtils", "Could not open Snapshot for load.");
                    return;
                }
        }
    }
}
