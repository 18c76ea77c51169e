// Stand-in for the Facebook SDK's LoginResult: the token a sign-in granted.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

public class LoginResult {
    private final AccessToken accessToken;
    /**
     * Only toString reads these two sets, unlike the real class.
     */
    private final Set<String> granted;
    private final Set<String> denied;

    public LoginResult(AccessToken accessToken, Set<String> granted, Set<String> denied) {
        this.accessToken = accessToken;
        this.granted = granted;
        this.denied = denied;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "LoginResult{granted=" + granted + ", denied=" + denied + "}";
    }
}
