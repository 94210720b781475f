// Stand-in for Play Games v2 (com.google.android.gms.games.snapshot.SnapshotContents): the bytes of an opened snapshot.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public final class SnapshotContents {
    private byte[] bytes;

    SnapshotContents(byte[] bytes) { this.bytes = bytes.clone(); }

    public byte[] readFully() throws IOException { return bytes.clone(); }
    public byte[] readBytes() { return bytes.clone(); }
    public boolean writeBytes(byte[] content) { bytes = content.clone(); return true; }
}
