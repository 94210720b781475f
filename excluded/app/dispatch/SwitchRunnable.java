/*
 * Runs one deferred action chosen by caseId, reading its arguments from first, second and third
 * and casting them to the types that case expects, so the object must be built with the caseId
 * that matches what it holds. Most cases pass the three values unchanged to a static method of an
 * ad or login library. Case 2 always completes a task source, and cases 23 and 24 turn login
 * exceptions into failure reports. Case 3 runs the interstitial preload tick over AdManager's
 * shared static arrays.
 */
package app.dispatch;

import A2.c_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.browser.customtabs.CustomTabsSession;

import c2.i_2;

import app.ads.ScheduleNotificationTask;
import app.ads.AdManager;

import com.applovin.impl.a1_2;
import com.applovin.impl.e3;
import com.applovin.impl.e5;
import com.applovin.impl.f2_2;
import com.applovin.impl.f5;
import com.applovin.impl.g1_2;
import com.applovin.impl.g2_2;
import com.applovin.impl.h1_2;
import com.applovin.impl.h4_2;
import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.n7;
import com.applovin.impl.n8;
import com.applovin.impl.p8;
import com.applovin.impl.r5;
import com.applovin.impl.sdk.l;
import com.applovin.impl.sdk.network.d_2;
import com.applovin.impl.sdk.network.e_2;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.impl.u4;
import com.applovin.impl.v2_2;
import com.applovin.impl.w0;
import com.applovin.impl.y1_2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinPostbackListener;
import com.facebook.FacebookRequestError;
import com.facebook.k_2;
import com.facebook.login.CustomTabLoginMethodHandler;
import com.facebook.login.LoginClient;
import com.facebook.login.NativeAppLoginMethodHandler;
import com.facebook.s_2;
import com.google.ads.mediation.mintegral.MintegralMediationAdapter;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.ironsource.B2;
import com.ironsource.L9;
import com.ironsource.S1_2;
import com.ironsource.S1_2$c;
import com.ironsource.Va;
import com.ironsource.ce;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.LanguageUtils;
import com.teltafen.solsuite.AppSettings;
import com.unity3d.ironsourceads.InitListener;
import com.unity3d.ironsourceads.InitRequest;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class SwitchRunnable implements Runnable {
    /**
     * Set once by the constructor. Values 0 to 28 each have their own branch in run, and any other
     * value, negatives included, runs the default branch.
     */
    public final int caseId;

    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void run() {
        switch (this.caseId) {
            // Initialises the mediation SDK with the server map and context, passing a c_2 built
            // from the context and the completion callback.
            case 0:
                Map map = (Map) this.first;
                Context context = (Context) this.second;
                InitializationCompleteCallback initializationCompleteCallback = (InitializationCompleteCallback) this.third;
                MintegralMediationAdapter.c.init(map, context, new c_2(1,
                        context, initializationCompleteCallback));
                return;
            case 1:
                com.mbridge.msdk.config.dynamic.binddata.wrapper.a_2.b((com.mbridge.msdk.config.dynamic.binddata.wrapper.b_2) this.first,
                        (String) this.second,
                        this.third);
                return;
            // The finally block sets a null result on the task source even when b throws, so
            // anything waiting on its task still finishes; the exception itself still propagates
            // out of run.
            case 2:
                i_2 board = (i_2) this.first;
                Intent intent = (Intent) this.second;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.third;
                try {
                    board.b(intent);
                    return;
                } finally {
                    taskCompletionSource.setResult(null);
                }
            // Preload tick: clears slots whose nextLoadTimes entry has passed, uses the first slot
            // still holding an ad to set retryCount and startIndex, then asks AdManager to load at
            // retryCount.
            case 3:
                ScheduleNotificationTask task = (ScheduleNotificationTask) this.first;
                AppSettings settings = (AppSettings) this.second;
                GameActivity gameActivity = (GameActivity) this.third;
                try {
                    // Nothing happens while interstitials are disabled or the AdManager held by
                    // the task is paused. Any exception is caught, which ends the tick and keeps
                    // only the changes already made.
                    if (AdManager.interstitialsEnabled && !((AdManager) task.context).paused) {
                        long currentTimeMillis = System.currentTimeMillis();
                        int interstitialCount = 0;

                        for (int i = 0; i < AdManager.interstitials.length; i++) {
                            InterstitialAd interstitialAd = AdManager.interstitials[i];
                            // A slot expires once the current time reaches its nextLoadTimes
                            // entry. It is emptied in the shared static array, so later ticks also
                            // treat it as empty.
                            if (interstitialAd != null && currentTimeMillis >= AdManager.nextLoadTimes[i]) {
                                AdManager.interstitials[i] = null; // drop the expired ad

                                interstitialAd = null;
                            }

                            if (interstitialAd != null) {
                                // Only the first loaded slot sets the next load: for i > 0 the
                                // target is the slot just before it, so an ad loaded at slot 2
                                // sets retryCount to 1.
                                if (interstitialCount == 0) { // first loaded ad in the list
                                    if (i > 0) {
                                        ((AdManager) task.context).retryCount = i - 1;
                                    } else {
                                        // With slot 0 already loaded, the remote INTERS_MAX_LOADED
                                        // value, read with the array length and 1 as arguments,
                                        // decides what happens. A value of 1 ends the tick without
                                        // loading; any other value sets retryCount to 1.
                                        int intersMaxLoaded = (int) LanguageUtils.getRemoteLong(
                                                AdManager.interstitials.length, 1L, AdManager.interstitials.length, "INTERS_MAX_LOADED");
                                        if (intersMaxLoaded == 1) {
                                            return;
                                        } else {
                                            ((AdManager) task.context).retryCount = 1;
                                        }
                                    }

                                    // When the first loaded slot changes, startIndex follows it
                                    // and the slot is saved as intersNoLoadedTier.
                                    if (i != ((AdManager) task.context).startIndex) {
                                        ((AdManager) task.context).startIndex = i;
                                        settings.intersNoLoadedTier = i >= 0 ? i : 0;
                                        settings.savePreferences(false);
                                    }
                                }

                                interstitialCount++;
                            }
                        }

                        // With no ad loaded, the next load targets the stored startIndex.
                        if (interstitialCount == 0) {
                            ((AdManager) task.context).retryCount = ((AdManager) task.context).startIndex;
                        }

                        // Uses the same timestamp as the expiry checks above.
                        boolean interSuccess = AdManager.loadInterstitial((AdManager) task.context, gameActivity, currentTimeMillis, ((AdManager) task.context).retryCount);
                        // After a successful load from an empty state, startIndex moves one slot
                        // on and stops at the last index. For example, with three slots,
                        // successive empty ticks load at 0, 1, 2 and then keep loading at 2.
                        if (interstitialCount == 0 && interSuccess) {
                            // nothing was loaded before: store the tier and move on to the next one
                            settings.intersNoLoadedTier = ((AdManager) task.context).startIndex >= 0 ? ((AdManager) task.context).startIndex : 0;
                            settings.savePreferences(false);
                            if (((AdManager) task.context).startIndex < AdManager.interstitials.length - 1) {
                                ((AdManager) task.context).startIndex++;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                return;
            // Cases 4 to 22 and 25 to 28 only pass the three values, cast as shown, to a static
            // method; a value of the wrong type throws ClassCastException out of run.
            case 4:
                a1_2.b((a1_2) this.first,
                        (w0) this.second,
                        (Activity) this.third);
                return;
            case 5:
                com.applovin.impl.adview.a_2.o((com.applovin.impl.adview.a_2) this.first,
                        (String) this.second,
                        (String) this.third);
                return;
            case 6:
                g1_2.b((g1_2) this.first,
                        (h1_2) this.second,
                        (CustomTabsSession) this.third);
                return;
            case 7:
                g1_2.a((g1_2) this.first,
                        (List) this.second,
                        (CustomTabsSession) this.third);
                return;
            case 8:
                g2_2.b((g2_2) this.first,
                        (f2_2) this.second,
                        (List) this.third);
                return;
            case 9:
                h4_2.d((h4_2) this.first,
                        (String) this.second,
                        (Runnable) this.third);
                return;
            case 10:
                h4_2.a((h4_2) this.first,
                        (View) this.second,
                        (List) this.third);
                return;
            case 11:
                MaxAdViewImpl.l((MaxAdViewImpl) this.first,
                        (com.applovin.impl.mediation.ads.a_2.a_3) this.second,
                        (com.applovin.impl.i_2) this.third);
                return;
            case 12:
                MaxFullscreenAdImpl.b_2.d((MaxFullscreenAdImpl.b_2) this.first,
                        (e3) this.second,
                        (MaxAd) this.third);
                return;
            case 13:
                MaxFullscreenAdImpl.b_2.b((MaxFullscreenAdImpl.b_2) this.first,
                        (String) this.second,
                        (MaxError) this.third);
                return;
            case 14:
                n7.b((l) this.first,
                        (String) this.second,
                        (com.applovin.impl.sdk.ad.b_2) this.third);
                return;
            case 15:
                n8.g((n8) this.first,
                        (e_2) this.second,
                        (AppLovinPostbackListener) this.third);
                return;
            case 16:
                p8.b((WebView) this.first,
                        (String) this.second,
                        (u4) this.third);
                return;
            case 17:
                r5.e((r5) this.first,
                        (f5) this.second,
                        (e5.a_2) this.third);
                return;
            case 18:
                com.applovin.impl.sdk.network.b_2.e((com.applovin.impl.sdk.network.b_2) this.first,
                        (d_2) this.second,
                        (AppLovinPostbackListener) this.third);
                return;
            case 19:
                ImageViewUtils.e((l) this.first,
                        (Bitmap) this.second,
                        (ImageView) this.third);
                return;
            case 20:
                u4.a((u4) this.first,
                        (Executor) this.second,
                        (u4.b_2) this.third);
                return;
            case 21:
                v2_2.j((MaxAdReviewListener) this.first,
                        (String) this.second,
                        (MaxAd) this.third);
                return;
            case 22:
                y1_2.m((y1_2) this.first,
                        (com.applovin.impl.b_2) this.second,
                        (u4) this.third);
                return;
            // Processes the bundle with i and reports success through p. If either of those calls
            // throws k_2, p is called again with a null bundle and the exception.
            case 23:
                CustomTabLoginMethodHandler customTabLoginMethodHandler = (CustomTabLoginMethodHandler) this.first;
                LoginClient.Request request = (LoginClient.Request) this.second;
                Bundle bundle = (Bundle) this.third;
                try {
                    customTabLoginMethodHandler.i(bundle, request);
                    customTabLoginMethodHandler.p(request, bundle, null);
                    return;
                } catch (k_2 e) {
                    customTabLoginMethodHandler.p(request, null, e);
                    return;
                }
            // Failures go to n. An s_2 is caught first and passes d, a() and b from its
            // FacebookRequestError; any other k_2 passes only its message.
            case 24:
                NativeAppLoginMethodHandler nativeAppLoginMethodHandler = (NativeAppLoginMethodHandler) this.first;
                LoginClient.Request request2 = (LoginClient.Request) this.second;
                Bundle bundle2 = (Bundle) this.third;
                try {
                    nativeAppLoginMethodHandler.i(bundle2, request2);
                    nativeAppLoginMethodHandler.o(bundle2, request2);
                    return;
                } catch (s_2 e) {
                    FacebookRequestError facebookRequestError = e.b;
                    nativeAppLoginMethodHandler.n(request2, facebookRequestError.d, facebookRequestError.a(), String.valueOf(facebookRequestError.b));
                    return;
                } catch (k_2 e) {
                    nativeAppLoginMethodHandler.n(request2, null, e.getMessage(), null);
                    return;
                }
            case 25:
                B2.O((B2) this.first,
                        (View) this.second,
                        (FrameLayout.LayoutParams) this.third);
                return;
            case 26:
                L9.d((ce) this.first,
                        (InitListener) this.second,
                        (ce) this.third);
                return;
            case 27:
                L9.c((InitRequest) this.first,
                        (Context) this.second,
                        (InitListener) this.third);
                return;
            case 28:
                S1_2$c.b((S1_2) this.first,
                        (String) this.second,
                        (S1_2.d_2) this.third);
                return;
            // Handles every caseId without its own branch and expects an Activity, a Va and a
            // String.
            default:
                Va.g((Activity) this.first,
                        (Va) this.second,
                       (String) this.third);
               return;
        }
    }

    public SwitchRunnable(MintegralMediationAdapter adapter, Map map, Context context, InitializationCompleteCallback initializationCompleteCallback) {
        this.caseId = 0;
        this.first = map;
        this.second = context;
        this.third = initializationCompleteCallback;
    }

    /**
     * Stores the three values in order for whatever caseId is given; the parameter names match
     * only one of the cases.
     */
    public SwitchRunnable(Object onAdReviewRejected, Object maxAd, Object reviewId, int caseId) {
        this.caseId = caseId;
        this.first = onAdReviewRejected;
        this.second = maxAd;
        this.third = reviewId;
    }
}
