/*
 * Plays sound effects through SoundPlayer objects held in static fields. The move sound reuses one
 * player, each win sound gets a fresh one, there is a loop player, and every other sound goes to a
 * three-slot round-robin pool. Sounds load from raw resources and prepare asynchronously, with
 * SoundPlayer.state set by the prepared and error listeners. Playback needs activity set and sound
 * effects on. releaseAll frees every player and clears activity, which silences later calls until
 * it is set again. It also creates the app's single cloud manager.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.teltafen.solsuite.EnumCodes;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.R;

import inspector.AdInspectorCallback;
import platform.AppStoreDetector;

public abstract class SoundManager {
    /**
     * Slots are replaced in turn, so at most three pooled sounds overlap; a fourth stops and
     * replaces the oldest.
     */
    public static final SoundPlayer[] sfxPool = new SoundPlayer[3];
    public static int nextPoolSlot;
    public static SoundPlayer moveSound;
    public static SoundPlayer winSound;
    public static SoundPlayer loopSound;
    public static Activity activity;
    public static ScreenshotHost cloudManager;
    public static ScreenshotHost getCloudManager(final Context context) {
        if (cloudManager == null) {
            // Store type 2 gets the Play Games manager and any other type AdInspectorCallback with
            // code 27; built on first call, then cached.
            if (AppStoreDetector.getStoreType(context) == 2)
                cloudManager = new GoogleCloudManager();
            else cloudManager = new AdInspectorCallback(27);
        }
        return cloudManager;
    }
    public static void releaseAll() {
        releasePlayer(moveSound);
        moveSound = null;
        releasePlayer(winSound);
        winSound = null;
        for (int i = 0; i < 3; i++) {
            releasePlayer(sfxPool[i]);
            sfxPool[i] = null;
        }
        releasePlayer(loopSound);
        loopSound = null;
        activity = null;
    }
    public static void playSound(int id) {
        if (activity == null || GameOptions.getInstance(activity).soundEffects == 0)
            return;
        try {
            if (id == R.raw.move_sound) {
                // A move player whose preparation failed is dropped so the next line reloads it;
                // otherwise the same player is started again.
                if (moveSound != null && moveSound.state == 3) {
                    releasePlayer(moveSound);
                    moveSound = null;
                }
                if (moveSound == null)
                    moveSound = loadSound(R.raw.move_sound, activity);
                startPlayer(moveSound);
            } else if (id == R.raw.win_sound) {
                // The win sound always gets a new player, stopping any one still playing.
                releasePlayer(winSound);
                winSound = null;
                winSound = loadSound(id, activity);
                startPlayer(winSound);
            } else {
                releasePlayer(sfxPool[nextPoolSlot]);
                sfxPool[nextPoolSlot] = null;
                sfxPool[nextPoolSlot] = loadSound(id, activity);
                startPlayer(sfxPool[nextPoolSlot]);
                // With slot 2 just used, (2 + 1) % 3 wraps the next sound back to slot 0.
                nextPoolSlot = (nextPoolSlot + 1) % 3;
            }
        } catch (Throwable ignored) {
        }
    }
    public static void playLoopSound(int id) {
        if (activity == null || GameOptions.getInstance(activity).soundEffects == 0)
            return;
        try {
            releasePlayer(loopSound);
            loopSound = null;
            loopSound = loadSound(id, activity);
            startPlayer(loopSound);
            // Set after startPlayer, which for a new player only begins preparation, so looping is
            // on before playback starts.
            loopSound.setLooping(true);
        } catch (Throwable ignored) {
        }
    }
    public static void releasePlayer(SoundPlayer player) {
        if (player == null)
            return;
        try {
            // Reset before release; errors are ignored so callers can clear the field regardless.
            player.reset();
            player.release();
        } catch (Throwable ignored) {
        }
    }
    public static SoundPlayer loadSound(int id, Context context) {
        try {
            AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(id);
            if (descriptor != null) {
                SoundPlayer p = new SoundPlayer();
                p.state = 1; // SOUND_IDLE;
                p.setDataSource(descriptor.getFileDescriptor(),
                        descriptor.getStartOffset(), descriptor.getLength());
                // MediaPlayer allows closing the descriptor once setDataSource returns. A missing
                // resource or failed load gives null, which startPlayer ignores.
                descriptor.close();
                return p;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
    public static void startPlayer(SoundPlayer player) {
        if (player == null)
            return;
        try {
            // Case 0 begins async preparation and the prepared listener starts playback; case 3
            // starts at once. Any other result does nothing, so a player still preparing is not
            // started twice.
            switch (EnumCodes.index(player.state)) {
                case 0:
                    player.state = 2; // SOUND_PREPARING;
                    player.setOnPreparedListener(new SoundPreparedListener(player));
                    player.setOnErrorListener(new SoundErrorListener(player));
                    player.prepareAsync();
                    break;
                case 3:
                    player.start();
                    break;
            }
        } catch (Exception ignored) {
        }
    }
}
