// Stand-in for Play Games v2 (com.google.android.gms.games.GamesSignInClient): signed in as one local player, the device's, unless a test clears signedIn.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GamesSignInClient {
    public static boolean signedIn = true;

    GamesSignInClient() {}

    public Task<AuthenticationResult> isAuthenticated() { return Tasks.forResult(new AuthenticationResult(signedIn)); }
}
