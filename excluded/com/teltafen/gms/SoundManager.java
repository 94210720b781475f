/*
 * Plays sound effects and looping background music through MediaPlayer instances held in static
 * fields. init must be called first to store the context; release frees every player and clears
 * that context, and play calls then do nothing until init runs again. Each play call reads the
 * current GameOptions and stays silent when sound effects are off. Move sounds reuse one cached
 * player, the win sound replaces its own player, and other sounds cycle through a ring of three
 * players so several can overlap.
 */
package com.teltafen.gms;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.R;

/**
 * Simple interface for playing sounds through the Android MediaPlayer.
 */
public class SoundManager {
    private static Context mediaContext;
    private static MediaPlayer clickPlayer;
    private static MediaPlayer hipriPlayer;
    /**
     * Ring of players for other sounds; nextPlayer picks the slot to reuse, so a fourth sound cuts
     * off the first.
     */
    private static MediaPlayer[] otherPlayers = new MediaPlayer[3];
    private static int nextPlayer = 0;
    private static MediaPlayer backPlayer;

    public static void init(Activity act) {
        mediaContext = act;
        try {
            act.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        catch(Throwable ex) {
        }
    }

    public static void play(int resourceId) {
        if (mediaContext == null) {
            return;
        }

        // options are read on every call so the sound setting applies immediately
        GameOptions options = new GameOptions(mediaContext);
        if (options.getSoundEffects() == 0) {
            return;
        }

        try {
            if (resourceId == R.raw.move_sound) {
                // Created once and restarted on later calls instead of being created again.
                if (clickPlayer == null) clickPlayer = MediaPlayer.create(mediaContext, R.raw.move_sound);
                clickPlayer.start();
            }
            else if (resourceId == R.raw.win_sound) {
                hipriPlayer = releasePlayer(hipriPlayer);
                hipriPlayer = MediaPlayer.create(mediaContext, resourceId);
                hipriPlayer.start();
            }
            else {
                // The slot's previous player is released before reuse; for example, with
                // nextPlayer 2 the sound takes slot 2 and nextPlayer wraps to (2+1)%3 = 0.
                otherPlayers[nextPlayer] = releasePlayer(otherPlayers[nextPlayer]);
                otherPlayers[nextPlayer] = MediaPlayer.create(mediaContext, resourceId);
                MediaPlayer player = otherPlayers[nextPlayer];
                // MediaPlayer.create returns null when creation fails, so start is skipped; the
                // slot index still advances.
                if (player != null) {
                    player.start();
                }
                nextPlayer = (nextPlayer + 1) % otherPlayers.length;
            }
        }
        catch (Throwable ex) {
        }
    }

    public static void playBackground(int resourceId) {
        if (mediaContext == null) {
            return;
        }

        // options are read on every call so the sound setting applies immediately
        GameOptions options = new GameOptions(mediaContext);
        if (options.getSoundEffects() == 0) {
            return;
        }

        try {
            backPlayer = releasePlayer(backPlayer);
            backPlayer = MediaPlayer.create(mediaContext, resourceId);
            backPlayer.start();

            // Looping keeps the track repeating until stopBackground or release frees the player.
            backPlayer.setLooping(true);
        }
        catch (Throwable ex) {
        }
    }

    public static void stopBackground() {
        if (mediaContext == null) {
            return;
        }

        try {
            backPlayer = releasePlayer(backPlayer);
        }
        catch (Throwable ex) {
        }
    }

    public static void release() {
        clickPlayer = releasePlayer(clickPlayer);
        hipriPlayer = releasePlayer(hipriPlayer);
        for (int index = 0; index < otherPlayers.length; index++) {
            otherPlayers[index] = releasePlayer(otherPlayers[index]);
        }
        backPlayer = releasePlayer(backPlayer);

        mediaContext = null;
    }

    // private methods

    private static MediaPlayer releasePlayer(MediaPlayer oldPlayer) {
        // Always returns null, so callers clear their field in the same assignment; failures from
        // reset and release are ignored.
        if (oldPlayer == null) return null;

        try {
            oldPlayer.reset();
            oldPlayer.release();
        }
        catch (Throwable ex) {
        }
        return null;
    }

}
