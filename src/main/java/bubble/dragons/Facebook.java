/*
 * Connects the game's native code to the Facebook SDK for login, logout, invites, Open Graph
 * shares and publish-permission checks. The public static methods are the entry points. Login,
 * InviteFriends, ShareOnFacebook and the publish check first need checkIfSdkInitilaized to report
 * true, which happens only after an earlier call has started initialization. Login and the publish
 * check switch to the UI thread, and results come back through the native callBack methods via
 * BubbleShooterOriginal.callbackManager.
 */
package bubble.dragons;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.ilyon.crosspromotion.CrossPromotion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Facebook
{
    private FacebookSdk facebook;
    private GameRequestDialog requestDialog;
    /**
     * Collects requested permission names that contain "publish"; _Login only appends to this
     * list, and the login itself asks only for read permissions.
     */
    private List<String> publishPermissions = new ArrayList<String>();

    /**
     * Declared native: these report login, request and publish-permission outcomes back to the
     * game's native side.
     */
    public static native void callBackFBLoginSuccess();
    public static native void callBackFBLoginFail();
    public static native void callBackFBRequestSuccess(String requestId, String[] invitedFriendsIds);
    public static native void callBackFBRequestFail();
    public static native void publishPermissionSuccess();

    /**
     * Does nothing while the SDK is uninitialized; because that check starts initialization, a
     * later call can succeed.
     */
    public static void Login(final String permissions)
    {
        if(BubbleShooterOriginal._activity.facebook.checkIfSdkInitilaized())
        {
            BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
                @Override
                public void run(){
                    CrossPromotion.nativeOpened();
                    BubbleShooterOriginal._activity.facebook._Login(permissions);
                }
            });
        }
    }

    private void _Login(String permissions)
    {
        // Permissions arrive as one string split on a comma plus space, so "email,
        // publish_actions" gives the read list "email" and the publish entry "publish_actions"; a
        // comma without a following space does not split.
        List<String> requested = Arrays.asList(permissions.split(", "));
        List<String> readPermissions = new ArrayList<String>();
        for (String string : requested)
        {
            if(string.contains("publish"))
            {
                publishPermissions.add(string);
            }
            else
            {
                readPermissions.add(string);
            }
        }
        // If a token already exists, nothing is requested and no callback fires, so the native
        // side is not notified.
        if (AccessToken.getCurrentAccessToken() == null)
        {
            // Cancel and error both report failure; a new callback is registered on the shared
            // callbackManager on each login attempt.
            LoginManager.getInstance().registerCallback(BubbleShooterOriginal.callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult result)
                        {
                            callBackFBLoginSuccess();
                        }

                        @Override
                        public void onError(FacebookException error)
                        {
                            callBackFBLoginFail();
                        }

                        @Override
                        public void onCancel()
                        {
                            callBackFBLoginFail();
                        }
                    });

            LoginManager.getInstance().logInWithReadPermissions(BubbleShooterOriginal._activity, readPermissions);
        }
    }

    /**
     * Returns true even when nobody was logged in; only an exception from the SDK makes it false.
     */
    public static boolean Logout()
    {
        boolean isLoggedOut = false;
        try
        {
            if (AccessToken.getCurrentAccessToken() != null)
            {
                LoginManager.getInstance().logOut();
            }
            isLoggedOut=true;
        }
        catch (Exception e)
        {
        }
        return isLoggedOut;
    }

    public static boolean IsLoggedIn()
    {
        return  (AccessToken.getCurrentAccessToken() != null);
    }

    public static void InviteFriends()
    {
        if (BubbleShooterOriginal.HasInternetConnection() && BubbleShooterOriginal._activity.facebook.checkIfSdkInitilaized())
        {
            CrossPromotion.nativeOpened();
            String appLinkUrl = "https://fb.me/YOUR_APP_LINK_ID";
            String previewImageUrl = "http://www.game-studio.example/carnival_1200_630_1.png";

            // When the invite dialog cannot be shown, nothing appears and no result is reported.
            if (AppInviteDialog.canShow()) {
                AppInviteContent content = new AppInviteContent.Builder()
                        .setApplinkUrl(appLinkUrl)
                        .setPreviewImageUrl(previewImageUrl)
                        .build();
                AppInviteDialog.show(BubbleShooterOriginal._activity, content);
            }
        }
    }

    /**
     * strNs prefixes both type names. With strNs "game", strObject "level" and strAction "beat",
     * the object type is "game:level" and the action is "game:beat". The object is attached under
     * the key "level", which is also the preview property.
     */
    public static void ShareOnFacebook(String strTitle , String strDesc , String strImg, String strAction,String strObject, String strNs)
    {
        if (BubbleShooterOriginal.HasInternetConnection() && BubbleShooterOriginal._activity.facebook.checkIfSdkInitilaized())
        {
            CrossPromotion.nativeOpened();
            ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
                    .putString("og:type", strNs+":"+strObject)
                    .putString("og:title", strTitle)
                    .putString("og:image", strImg)
                    .putString("og:description", strDesc)
                    .build();

            ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                    .setActionType(strNs+":"+strAction)
                    .putObject(strObject, object)
                    .build();

            ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                    .setPreviewPropertyName(strObject)
                    .setAction(action)
                    .build();

            ShareDialog.show(BubbleShooterOriginal._activity, content);
        }
    }

    public static String GetAccessToken()
    {
        // An empty string means not logged in.
        return IsLoggedIn()? AccessToken.getCurrentAccessToken().getToken() : "";
    }

    public static String GetAppId()
    {
        return BubbleShooterOriginal._activity.getResources().getString(R.string.fb_app_id);
    }

    public static String GetOpenedRequestIds()
    {
        String req_ids_arr = "";
        // Gives an empty string when there is no target; otherwise it gives the request_ids query
        // parameter of that target.
        if (BubbleShooterOriginal.target != null)
        {
            Log.i("Activity", BubbleShooterOriginal.target.toString());
            req_ids_arr = BubbleShooterOriginal.target.getQueryParameter("request_ids");
        }
        return req_ids_arr;
    }

    public static void CheckPublishPermissions()
    {
        BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
            @Override
            public void run(){
                BubbleShooterOriginal._activity.facebook._CheckPublishPermissions();
            }
        });
    }

    private void _CheckPublishPermissions()
    {
        // All three conditions must hold, or the call ends silently with no callback.
        if (BubbleShooterOriginal._activity.facebook.checkIfSdkInitilaized() && AccessToken.getCurrentAccessToken() != null && BubbleShooterOriginal.HasInternetConnection())
        {
            if(!AccessToken.getCurrentAccessToken().getPermissions().containsAll(Arrays.asList("publish_actions")))
            {
                CrossPromotion.nativeOpened();
                // Only success is reported; error and cancel reach the native side with no
                // callback.
                LoginManager.getInstance().registerCallback(BubbleShooterOriginal.callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult result) {
                                publishPermissionSuccess();
                            }

                            @Override
                            public void onError(FacebookException error) {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });

                LoginManager.getInstance().logInWithPublishPermissions(
                        BubbleShooterOriginal._activity, Arrays.asList("publish_actions"));
            }
            else
            {
                //User already have publish permissions
                publishPermissionSuccess();
            }
        }
    }

    /**
     * Returns true only if the SDK is already initialized; otherwise it starts initialization with
     * the application context and returns false, so a caller that gets false can try again later.
     */
    public boolean checkIfSdkInitilaized()
    {
        boolean isInitialized;
        if(FacebookSdk.isInitialized())
        {
            isInitialized = true;
        }
        else
        {
            FacebookSdk.sdkInitialize(BubbleShooterOriginal._activity.getApplicationContext());
            isInitialized = false;
        }
        return isInitialized;
    }
}
