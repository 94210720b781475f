/*
 * Takes the intent from a successful Play Games task and launches it from the stored activity.
 */
package leaderboards;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

/** Opens the leaderboard screen the intent names. */
public final class LeaderboardIntentListener implements OnSuccessListener<Intent> {
    public final Activity activity;
    public final int kind;

    public LeaderboardIntentListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Intent intent) {
        // The result comes back to this activity's onActivityResult under request code 9900.
        activity.startActivityForResult(intent, 9900);
    }
}
