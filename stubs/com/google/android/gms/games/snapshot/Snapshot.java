// Stand-in for Play Games v2 (com.google.android.gms.games.snapshot.Snapshot): an opened snapshot with its name and contents.
package com.google.android.gms.games.snapshot;

public final class Snapshot {
    private final String name;
    private final SnapshotContents contents;

    public Snapshot(String name, byte[] bytes) { this.name = name; this.contents = new SnapshotContents(bytes); }

    public String getUniqueName() { return name; }
    public SnapshotContents getSnapshotContents() { return contents; }
}
