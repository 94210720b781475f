// Stand-in for Vungle (com.vungle.ads.internal.presenter.NativeAdPresenter, privacy dialog click): closes the dialog; no Vungle ads exist here.
package com.vungle.ads.internal.presenter;

import android.content.DialogInterface;

public final class NativeAdPresenter {
    private NativeAdPresenter() {}

    public static void a(NativeAdPresenter presenter, DialogInterface dialog, int which) { dialog.dismiss(); }
}
