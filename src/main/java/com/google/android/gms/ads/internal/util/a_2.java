package com.google.android.gms.ads.internal.util;

/** Outlined API-level marker before a notification channel is made; it does no work of its own. */
public final class a_2 {
    public static void t() {
    }
}
