/*
 * Loads the "GameProgress" snapshot once the open task finishes. The continuation takes the opened
 * snapshot out of the task result and hands its bytes to the group listener under that name. It
 * then closes the snapshot without saving any changes.
 */
package app.ads;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

public final class AppDataLoader implements Continuation {
    public final GoogleCloudManager manager;
    public AppDataLoader(GoogleCloudManager manager) {
        this.manager = manager;
    }
    @Override
    public Object then(Task task) throws IOException {
        Snapshot snapshot = (Snapshot) ((SnapshotsClient.DataOrConflict) task.getResult()).getData();
        CloudCallback callback = manager.groupListener;
        try {
            if (callback != null) {
                byte[] bytes = snapshot.getSnapshotContents().readFully();
                callback.onDataLoaded("GameProgress", bytes);
            }
        } finally {
            // Sits in finally so the snapshot is discarded even when reading throws; with no group
            // listener the snapshot is closed unread.
            PlayGames.getSnapshotsClient(manager.activity).discardAndClose(snapshot);
        }
        return null;
    }
}
