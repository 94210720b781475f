// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdView): an empty banner view; every load is kept in the requests list (its unit id) and reports no fill to its AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdView extends FrameLayout {
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener paidListener;

    public AdView(Context context) { super(context); }

    public void setAdUnitId(String id) { adUnitId = id; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdSize(AdSize size) {}
    public void setAdListener(AdListener listener) { adListener = listener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { paidListener = listener; }

    public void loadAd(AdRequest request) {
        requests.add(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(LoadAdError.noFill());
        });
    }

    /** No ad ever loads here, so there is no response to describe. */
    public ResponseInfo getResponseInfo() { return null; }

    public void pause() {}
    public void resume() {}
    public void destroy() { adListener = null; paidListener = null; }
}
