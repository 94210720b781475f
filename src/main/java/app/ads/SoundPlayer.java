/*
 * MediaPlayer carrying a state code: SoundManager sets 1 when loaded and 2 while preparing, and
 * its listeners set 4 when prepared and 3 on error.
 */
package app.ads;

import android.media.MediaPlayer;

public final class SoundPlayer extends MediaPlayer {
    public int state;
}
