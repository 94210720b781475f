/*
 * Marks its SoundPlayer failed (state 3) on a media error; returning false lets MediaPlayer also
 * call any completion listener. SoundManager reloads a failed move sound on its next play.
 */
package app.ads;

import android.media.MediaPlayer;

public final class SoundErrorListener implements MediaPlayer.OnErrorListener {
    public final SoundPlayer player;
    public SoundErrorListener(SoundPlayer player) {
        this.player = player;
    }
    @Override
    public boolean onError(MediaPlayer mplayer, int what, int extra) {
        player.state = 3; // SOUND_ERROR;
        return false;
    }
}
