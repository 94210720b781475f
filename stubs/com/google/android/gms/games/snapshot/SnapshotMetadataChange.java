// Stand-in for Play Games v2 (com.google.android.gms.games.snapshot.SnapshotMetadataChange): cover image, description, progress and played time of a commit.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/**
 * Public fields here; the real type exposes these values through getters such as getDescription.
 */
public final class SnapshotMetadataChange {
    public final Bitmap coverImage;
    public final String description;
    public final long progressValue;
    public final long playedTimeMillis;

    SnapshotMetadataChange(Builder b) {
        coverImage = b.coverImage; description = b.description; progressValue = b.progressValue; playedTimeMillis = b.playedTimeMillis;
    }

    public static final class Builder {
        private Bitmap coverImage;
        private String description;
        private long progressValue;
        private long playedTimeMillis;

        public Builder setCoverImage(Bitmap b) { coverImage = b; return this; }
        public Builder setDescription(String s) { description = s; return this; }
        public Builder setProgressValue(long v) { progressValue = v; return this; }
        public Builder setPlayedTimeMillis(long v) { playedTimeMillis = v; return this; }
        public SnapshotMetadataChange build() { return new SnapshotMetadataChange(this); }
    }
}
