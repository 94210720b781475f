// Stand-in for Play Games v2 (com.google.android.gms.games.SnapshotsClient): snapshots kept in memory per name; a commit stores the bytes that the next open hands back.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class SnapshotsClient {
    public static final Map<String, byte[]> saved = new HashMap<>();

    SnapshotsClient() {}

    public static final class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) { this.data = data; }

        public T getData() { return data; }
    }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        byte[] bytes;
        synchronized (saved) { bytes = saved.get(name); }
        if (bytes == null && !createIfNotFound) return Tasks.forException(new IOException("Snapshot not found: " + name));
        // Never reports a conflict here, so getData is never null; the real client may return a
        // conflict instead.
        return Tasks.forResult(new DataOrConflict<>(new Snapshot(name, bytes != null ? bytes : new byte[0])));
    }

    /**
     * The metadata change is ignored here.
     */
    public Task<Snapshot> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        synchronized (saved) { saved.put(snapshot.getUniqueName(), snapshot.getSnapshotContents().readBytes()); }
        return Tasks.forResult(snapshot);
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Tasks.forResult(null);
    }
}
