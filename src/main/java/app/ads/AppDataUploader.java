/*
 * Writes a byte array into the opened "GameProgress" snapshot, commits it with new metadata, and
 * reports the outcome to the group listener as a localized message.
 * GoogleCloudManager.onImageCompressed builds it with the data, cover bitmap, total score and
 * client, and chains it after opening the snapshot.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.teltafen.solsuite.R;

public final class AppDataUploader implements Continuation {
    public final GoogleCloudManager manager;
    public final byte[] data;
    public final Bitmap coverImage;
    public final int progress;
    public final SnapshotsClient client;
    public AppDataUploader(GoogleCloudManager manager, byte[] data, Bitmap coverImage, int progress, SnapshotsClient client) {
        this.manager = manager; this.data = data;
        this.coverImage = coverImage; this.progress = progress;
        this.client = client;
    }
    @Override
    public Object then(Task task) {
        Snapshot snapshot = (Snapshot) ((SnapshotsClient.DataOrConflict) task.getResult()).getData();
        snapshot.getSnapshotContents().writeBytes(data);
        // The total score becomes the snapshot's progress value, which the open call's conflict
        // policy compares; played time is zero on every save.
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().setCoverImage(coverImage).setDescription("Game Progress").setProgressValue(progress).setPlayedTimeMillis(0).build();
        // Listener and activity are read when the commit finishes, so a message appears only if
        // both are still set then; false marks an end message, unlike the true sent when sync
        // starts.
        client.commitAndClose(snapshot, metadataChange).addOnCompleteListener(commit -> {
            CloudCallback callback = manager.groupListener;
            if (callback != null) {
                Context context = manager.activity;
                if (context != null) {
                    final String msg = context.getResources().getString(commit.isSuccessful() ? R.string.sync_worked_sync : R.string.sync_failed_save);
                    callback.onMessage(msg, false);
                }
            }
        });
        return null;
    }
}
