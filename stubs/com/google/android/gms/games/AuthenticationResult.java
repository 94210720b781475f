// Stand-in for Play Games v2 (com.google.android.gms.games.AuthenticationResult): whether the player is signed in.
package com.google.android.gms.games;

public final class AuthenticationResult {
    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) { this.authenticated = authenticated; }

    public boolean isAuthenticated() { return authenticated; }
}
