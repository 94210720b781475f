/*
 * When async preparation ends, marks the SoundPlayer prepared (state 4) and starts it. A sound
 * therefore plays only after the prepareAsync call in SoundManager.startPlayer has finished.
 */
package app.ads;

import android.media.MediaPlayer;

public final class SoundPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SoundPlayer player;
    public SoundPreparedListener(SoundPlayer player) {
        this.player = player;
    }
    @Override
    public void onPrepared(MediaPlayer mplayer) {
        player.state = 4; // SOUND_PREPARED;
        player.start();
    }
}
