// Stand-in for Play Games v2 (com.google.android.gms.games.GamesSignInClient): not signed in, and a sign-in ends not signed in, unless a test sets signedIn.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GamesSignInClient {
    public static boolean signedIn;

    GamesSignInClient() {}

    public Task<AuthenticationResult> isAuthenticated() { return Tasks.forResult(new AuthenticationResult(signedIn)); }
    public Task<AuthenticationResult> signIn() { return isAuthenticated(); }
}
