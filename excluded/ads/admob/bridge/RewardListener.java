/*
 * Forwards a reward earned in an ad to the rewarded mediation callback held by an
 * AdmobCustomEventRewarded, logging the event first.
 */
package ads.admob.bridge;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.reklamup.ads.admob.AdmobCustomEventRewarded;

public final class RewardListener implements OnUserEarnedRewardListener {
    public final AdmobCustomEventRewarded rewarded;
    public final int kind;

    public RewardListener(AdmobCustomEventRewarded rewarded, int kind) {
        this.kind = kind;
        this.rewarded = rewarded;
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        // Every value of kind takes the same steps. If rewardedAdCallback is still null, as it is
        // before a load succeeds, the reward is only logged and never reported.
        switch (kind) {
            case 0: {
                AdmobCustomEventRewarded.log("onUserEarnedReward");
                if (rewarded.rewardedAdCallback != null) {
                    rewarded.rewardedAdCallback.onUserEarnedReward(item);
                }
                break;
            }

            default: {
                AdmobCustomEventRewarded.log("onUserEarnedReward");
                if (rewarded.rewardedAdCallback != null) {
                    rewarded.rewardedAdCallback.onUserEarnedReward(item);
                }
            }
        }
    }
}
