// Stand-in for the Facebook SDK's LoginManager: a plain sign-in that grants a token at once when online.
package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    private static final String TAG = "LoginManager";
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The callbackManager argument is ignored in this stub, whereas the real SDK registers the
     * callback with it so that results arrive through onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions, new HashSet<>(permissions));
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        Set<String> granted = new HashSet<>(permissions);
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current != null) {
            granted.addAll(current.getPermissions());
        }
        logIn(activity, permissions, granted);
    }

    public void logOut() {
        Log.i(TAG, "logOut");
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Unlike the real SDK, which opens a login screen and reports later, this stub answers
     * synchronously: onError while offline, else onSuccess with a random token granting every
     * asked permission.
     */
    private void logIn(Activity activity, Collection<String> asked, Set<String> granted) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            Log.i(TAG, "logIn " + asked + ": offline");
            if (callback != null) {
                callback.onError(new FacebookException("No network connection"));
            }
            return;
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), granted);
        AccessToken.setCurrentAccessToken(token);
        Log.i(TAG, "logIn " + asked + ": granted " + token.getPermissions());
        if (callback != null) {
            callback.onSuccess(new LoginResult(token, new HashSet<>(asked), new HashSet<String>()));
        }
    }
}
