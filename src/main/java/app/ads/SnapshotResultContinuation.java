/*
 * Runs after a snapshot open completes: it reads the whole snapshot contents, hands them to the
 * game listener under the name GameHints, and then discards and closes the snapshot.
 */
package app.ads;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public final class SnapshotResultContinuation implements Continuation {
    public final GoogleCloudManager owner;

    public SnapshotResultContinuation(GoogleCloudManager owner) {
        this.owner = owner;
    }

    @Override
    public final Object then(Task task) throws IOException {
        // getResult rethrows the task's failure, so the read below runs only when the open
        // succeeded.
        Snapshot snapshot = (Snapshot) ((SnapshotsClient.DataOrConflict) task.getResult()).getData();
        try {
            if (owner.gameListener != null) {
                owner.gameListener.onDataLoaded("GameHints", snapshot.getSnapshotContents().readFully());
            }
        } finally {
            PlayGames.getSnapshotsClient(owner.activity).discardAndClose(snapshot);
        }
        return null;
    }
}
