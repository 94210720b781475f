/*
 * Fixes one particle group's geometry and motion settings. Pixel values are scaled by the host's
 * scale once, at construction, so later changes to the host do not alter an existing config.
 */
package com.teltafen.solsuite;

import android.graphics.Point;

public final class ParticleConfig {
    public final Point size;
    public final Point offset;
    public final int swayAmount;
    public final int spinSpeed;
    public final int minScale;
    public final int maxScale;
    public final int rowCount;
    public final int columnCount;
    public final int fallSpeed;
    public final boolean fadeOut;
    public final boolean flipOnFall;
    public final int spacing;

    public ParticleConfig(GameHost host, Point size, int columnCount, int rowCount, int spacing,
                       Point offset, int fallSpeed, int swayAmount, boolean flipOnFall,
                       int spinSpeed, int minScale, int maxScale, boolean fadeOut) {
        float scale = host.scale;
        // Only the particle size shrinks in the small view
        float sizeScale = (host.smallView ? 0.6f : 1.0f) * scale;
        // A size of 48 at scale 2 in the small view becomes round(48 * 1.2) = 58.
        this.size = new Point(Math.round(size.x * sizeScale), Math.round(size.y * sizeScale));
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        // Spacing, offset, fall speed and sway use host.scale alone, while counts, spin, scale
        // bounds and flags are copied unchanged. A fall speed of 25 at scale 1.5 rounds 37.5 up to
        // 38.
        this.spacing = Math.round(spacing * scale);
        this.offset = new Point(Math.round(offset.x * scale), Math.round(offset.y * scale));
        this.fallSpeed = Math.round(fallSpeed * scale);
        this.swayAmount = Math.round(swayAmount * scale);
        this.flipOnFall = flipOnFall;
        this.spinSpeed = spinSpeed;
        this.minScale = minScale;
        this.maxScale = maxScale;
        this.fadeOut = fadeOut;
    }
} // ParticleConfig
