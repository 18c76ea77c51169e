// Stand-in for the Facebook SDK's AccessToken: a token string with its granted permissions.
package com.facebook;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static volatile AccessToken current;
    private final String token;
    private final Set<String> permissions;

    public AccessToken(String token, Set<String> permissions) {
        this.token = token;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Kept only in memory; the Facebook SDK also caches and broadcasts the change.
     */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
        Log.i("AccessToken", "current " + (token == null ? "none" : token.permissions));
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
