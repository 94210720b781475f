// Stand-in for a renamed Google Mobile Ads internal (util.a_2.t): an outlined API-level marker called before a notification channel is made; it does no work.
package com.google.android.gms.ads.internal.util;

public final class a_2 {
    public static void t() {
    }
}
