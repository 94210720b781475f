// Stand-in for the ad mediation adapter's banner holder (library code the merged AdListenerAdapter forwards to): its view state and listener.
package banner;

import android.view.View;
import android.view.ViewGroup;

public class BannerHolder {
    public final State state = new State();
    public Listener listener;

    public static class State {
        public ViewGroup container;
        public View adView;
    }

    public interface Listener {
        void onAdClicked();
        void onAdClosed();
        void onAdFailedToLoad(int code, String message);
        void onAdImpression();
        void onAdLoaded();
        void onAdOpened();
    }
}
