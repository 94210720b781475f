/*
 * Applies achievement changes through the Play Games client bound to the owner's activity. Every
 * id in reveal is revealed first, then every id in unlock is unlocked.
 */
package sync;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.PlayGames;

import app.ads.GoogleCloudManager;

import java.util.ArrayList;

/** Unlocks the achievements of the first list and reveals those of the second. */
public final class CloudListsTask implements Runnable {
    public final GoogleCloudManager owner;
    public final ArrayList unlock;
    public final ArrayList reveal;
    public final int kind;

    public CloudListsTask(GoogleCloudManager owner, ArrayList unlock, ArrayList reveal, int kind) {
        this.owner = owner;
        this.unlock = unlock;
        this.reveal = reveal;
        this.kind = kind;
    }

    @Override
    public void run() {
        AchievementsClient client = PlayGames.getAchievementsClient(owner.activity);
        // Each entry is cast to String, so a non-String entry throws and stops all the calls after
        // it.
        for (Object id : reveal) client.reveal((String) id);
        for (Object id : unlock) client.unlock((String) id);
    }
}
