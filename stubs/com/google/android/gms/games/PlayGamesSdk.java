// Stand-in for Play Games v2 (com.google.android.gms.games.PlayGamesSdk): initialisation needs nothing.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    private PlayGamesSdk() {}

    public static void initialize(Context context) {}
}
