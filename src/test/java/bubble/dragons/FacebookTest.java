/*
 * Robolectric tests of the game's Facebook bridge. They cover login and logout, publish
 * permission, invite and share dialogs, and request ids from an app link. Each call is checked
 * through the engine callbacks it sends and the lines logged by the login manager and dialogs.
 * Tests share the current access token, which tearDown clears. Each test starts from a launched
 * game with nothing recorded.
 */
package bubble.dragons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.facebook.AccessToken;

import engine.Engine;

import host.Launcher;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    @Before
    public void setUp() {
        // Launches the game and drops the callbacks the launch produced, so each test hears only
        // its own calls.
        Game.launch();
        Engine.clear();
    }

    @After
    public void tearDown() {
        // Clears the static token so a login does not carry into the next test.
        AccessToken.setCurrentAccessToken(null);
    }

    static void offline() {
        // Drops the active network on the game activity's connectivity manager, which the bridge's
        // online checks read.
        shadowOf((ConnectivityManager) BubbleShooterOriginal._activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void loginSucceedsOnceWithReadPermissionsAndFailsOffline() {
        assertEquals("YOUR_FACEBOOK_APP_ID", Facebook.GetAppId());
        assertEquals("", Facebook.GetAccessToken());
        Facebook.Login("public_profile, email, publish_actions");
        assertEquals(Arrays.asList("callBackFBLoginSuccess()"), Game.heard());
        // publish_actions is removed from the read login, so only public_profile and email are
        // requested.
        assertTrue(Game.logs("LoginManager").get(0).startsWith("logIn [public_profile, email]: granted"));
        assertTrue(Facebook.IsLoggedIn());
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), Facebook.GetAccessToken());
        // Already logged in, so no callback is sent and no second login request is logged.
        Facebook.Login("public_profile");
        assertEquals(Collections.emptyList(), Game.heard());
        assertEquals(1, Game.logs("LoginManager").size());
        assertTrue(Facebook.Logout());
        assertFalse(Facebook.IsLoggedIn());
        assertEquals("", Facebook.GetAccessToken());
        offline();
        Facebook.Login("public_profile");
        // Offline, the login fails with its own callback and the user stays logged out.
        assertEquals(Arrays.asList("callBackFBLoginFail()"), Game.heard());
        assertFalse(Facebook.IsLoggedIn());
    }

    @Test
    public void publishPermissionIsAskedWhenMissingElseGrantedAtOnce() {
        Facebook.Login("public_profile");
        Engine.clear();
        // The read login lacked publish_actions, so this call makes a second login request, logged
        // at index 1, for that permission alone.
        Facebook.CheckPublishPermissions();
        assertEquals(Arrays.asList("publishPermissionSuccess()"), Game.heard());
        assertTrue(Game.logs("LoginManager").get(1).startsWith("logIn [publish_actions]: granted"));
        assertTrue(AccessToken.getCurrentAccessToken().getPermissions().containsAll(Arrays.asList("public_profile", "publish_actions")));
        // Now the permission is held, so success is reported at once and the log still has only
        // two entries.
        Facebook.CheckPublishPermissions();
        assertEquals(Arrays.asList("publishPermissionSuccess()"), Game.heard());
        assertEquals(2, Game.logs("LoginManager").size());
    }

    @Test
    public void inviteAndShareShowOnlyOnline() {
        Facebook.InviteFriends();
        Facebook.ShareOnFacebook("T", "D", "I", "beat", "level", "ns");
        assertEquals(Arrays.asList("show AppInviteContent{applinkUrl=https://fb.me/YOUR_APP_LINK_ID, previewImageUrl=http://www.game-studio.example/carnival_1200_630_1.png}"), Game.logs("AppInviteDialog"));
        assertEquals(Arrays.asList("show ShareOpenGraphContent{previewPropertyName=level, action=ShareOpenGraphAction{actionType=ns:beat, objects={level=ShareOpenGraphObject{og:type=ns:level, og:title=T, og:image=I, og:description=D}}}}"), Game.logs("ShareDialog"));
        offline();
        Facebook.InviteFriends();
        Facebook.ShareOnFacebook("T", "D", "I", "beat", "level", "ns");
        // Offline calls show no dialog, so the total stays at the two shown online.
        assertEquals(2, Game.logs("AppInviteDialog").size() + Game.logs("ShareDialog").size());
    }

    @Test
    public void openedRequestIdsComeFromTheLaunchAppLink() {
        assertEquals("", Facebook.GetOpenedRequestIds());
        Bundle link = new Bundle();
        // The ids come from the request_ids query of the link's target_url and are returned as the
        // raw text "11,22".
        link.putString("target_url", "https://fb.me/x?request_ids=11,22");
        Intent i = Launcher.launchIntent().putExtra("al_applink_data", link);
        Game.launch(i);
        assertEquals("11,22", Facebook.GetOpenedRequestIds());
    }
}
