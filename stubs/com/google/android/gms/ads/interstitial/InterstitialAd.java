// Stand-in for Google Mobile Ads (com.google.android.gms.ads.interstitial.InterstitialAd): every load is kept in the requests list (its unit id) and reports no fill, so no ad is ever shown, unless a test sets testFillMicros: then loads fill with an ad that, when shown, is kept in the shown list, pays that many micros and is closed at once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class InterstitialAd {
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public static final List<String> shown = Collections.synchronizedList(new ArrayList<>());
    public static long testFillMicros;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        requests.add(adUnitId);
        if (testFillMicros > 0) {
            InterstitialAd ad = new Filled(adUnitId, testFillMicros);
            new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill.")));
    }

    private static final class Filled extends InterstitialAd {
        private final String adUnitId;
        private final long micros;
        private OnPaidEventListener paidListener;
        private FullScreenContentCallback contentCallback;

        Filled(String adUnitId, long micros) { this.adUnitId = adUnitId; this.micros = micros; }

        @Override public ResponseInfo getResponseInfo() { return null; }
        @Override public void setOnPaidEventListener(OnPaidEventListener listener) { paidListener = listener; }
        @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) { contentCallback = callback; }

        @Override public void show(Activity activity) {
            shown.add(adUnitId);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (contentCallback != null) contentCallback.onAdShowedFullScreenContent();
                if (paidListener != null) paidListener.onPaidEvent(new AdValue(micros, "USD"));
                if (contentCallback != null) contentCallback.onAdDismissedFullScreenContent();
            });
        }
    }

    public abstract ResponseInfo getResponseInfo();
    public abstract void setOnPaidEventListener(OnPaidEventListener listener);
    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
    public abstract void show(Activity activity);
}
