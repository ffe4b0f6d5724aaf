/*
 * Holds a lazily created single provider that prepares the P2P controller's network layer, hooks
 * the application's data listener into it and owns a login helper for the P2P account.
 * getInstance() must run before the other members, because it stores the context that init() and
 * the login helper read. release() undoes the setup and drops the instance, so the next
 * getInstance() builds a fresh one. The static acceptRequest and startAVChat methods open
 * VideoActivityNew with the peer account, name, direction and type as extras.
 */
package com.renvovan.rainbowchat.logic.chat_friend.vv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welmenix.sursoft.helper.ActivityStackManager;
import com.vc.core.P2PController;
import com.vc.core.VcController;

import net.renvovan.rainbowav.sdk.AccountManager;
import net.renvovan.rainbowav.sdk.iface.ILoginEventListener;
import net.renvovan.rainbowav.sdk.util.DeviceUtil;
import net.renvovan.rainbowav.sdk.util.NetworkUtil;

public class VVP2PProvider {
    private static final String TAG = "[V$V$P2P]" + VVP2PProvider.class.getSimpleName();

    /**
     * Overwritten by every getInstance() call, so init() and login use the most recent context
     * passed in.
     */
    private static Context parentContext = null;

    private static VVP2PProvider instance = null;

    private LoginWrapper loginWrapper = null;

    private VVP2PProvider() {
        init();
    }

    /**
     * The context is replaced even when the instance already exists, but init() only runs when a
     * new instance is created; there is no synchronization.
     */
    public static VVP2PProvider getInstance(Context context) {
        VVP2PProvider.parentContext = context;
        if (instance == null)
            instance = new VVP2PProvider();

        return instance;
    }

    /**
     * LoginWrapper is created once per instance; its constructor registers it as the controller's
     * login listener.
     */
    public void init() {
        P2PController.getInstance().initNet(parentContext);

        P2PController.getInstance().registryRequestEventListener(ActivityStackManager.getInstance().getApplication()
                .getIMClientManager().getTransDataListener());

        if (loginWrapper == null)
            loginWrapper = new LoginWrapper();
    }

    /**
     * The boolean from performLogin is dropped, so callers learn the outcome only through the
     * login callbacks.
     */
    public void login(String acount) {
        loginWrapper.performLogin(acount);
    }

    public void release() {
        // If any step throws, the warning is logged and instance may stay set, so getInstance()
        // keeps returning the partly released object.
        try {
            P2PController.getInstance().unRegistryRequestEventListener(ActivityStackManager.getInstance().getApplication()
                    .getIMClientManager().getTransDataListener());

            loginWrapper.performLogout();

            P2PController.getInstance().uinit();

            // Clearing the instance makes the next getInstance() run init() again.
            instance = null;
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    /**
     * Both getters return the library's own singletons, not objects held by this provider.
     */
    public P2PController getP2PController() {
        return P2PController.getInstance();
    }

    public VcController getVcController() {
        return VcController.getInstance();
    }

    private class LoginWrapper implements ILoginEventListener {
        public LoginWrapper() {
            P2PController.getInstance().setLoginEventListener(this);
        }

        /**
         * Returns true only when the network is supported, the account is not null and userLogin
         * returns 0; a non-numeric account makes parseLong throw here.
         */
        public boolean performLogin(String acount) {
            boolean login = false;

            if (NetworkUtil.isNetSupport(parentContext)) {
                if (acount == null) {
                    Log.w(TAG, "\u5e10\u53f7\u8f93\u5165\u4e0d\u80fd\u4e3a\u7a7a, acount==null!");
                } else {
                    int ret = P2PController.getInstance().userLogin(Long.parseLong(acount), "key");
                    if (ret != 0) {
                        Log.w(TAG, "\u767b\u9646\u4fe1\u606f\u53d1\u9001\u5931\u8d25!");
                    } else
                        login = true;
                }
            } else {
                Log.w(TAG, "\u7f51\u7edc\u4e0d\u53ef\u7528, \u672c\u6b21\u767b\u9646\u5931\u8d25!");
            }

            return login;
        }

        public void performLogout() {
            // Logs out the shared account, then resets it to 0.
            P2PController.getInstance().userLogOut(AccountManager.myAccount);
            AccountManager.myAccount = 0;
        }

        @Override
        public void onLoginSucc(long fromAccount, byte[] detail) {
            Log.i(TAG, "\u3010VV1\u3011\u4e0a\u62a5\u670d\u52a1\u5668\u6210\u529f.");
            AccountManager.myAccount = fromAccount;
        }

        @Override
        public void onLoginFail(long fromAccount, byte[] detail) {

            Log.e(TAG, "\u3010VV1\u3011\u4e0a\u62a5\u670d\u52a1\u5668\u5931\u8d25!");

        }
    }

    /**
     * Opens the call screen in answering mode; unlike startAVChat it runs no device or network
     * check and adds no new-task flag.
     */
    public static void acceptRequest(Activity activity, int type, long fromFriendUid, String nickName) {
        Intent intent = new Intent(activity, VideoActivityNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

        intent.putExtra("toAccount", fromFriendUid);
        intent.putExtra("name", nickName);
        intent.putExtra("receive", true);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public static void startAVChat(Activity activity, int type, long friendUID, final String friendNickName) {
        // Only 0 lets the screen open; 1 and 2 each log their own warning, and any other value
        // falls to the last branch.
        int proVersion = DeviceUtil.getDeviceVideoSupport();
        /** 条件满足,才允许开启视频聊天activity **/
        if (proVersion == 0) {
            if (NetworkUtil.isNetSupport(activity)) {
                Intent intent = new Intent(activity, VideoActivityNew.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // Allows the start to proceed even when the given activity is not in a usual task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("toAccount", friendUID);
                intent.putExtra("name", friendNickName);
                intent.putExtra("receive", false);
                intent.putExtra("type", type);
                activity.startActivity(intent);
            } else {
                Log.w(TAG, "[V$V]\u7f51\u7edc\u9519\u8bef");
            }
        } else {
            if (proVersion == 2) {
                Log.w(TAG, "[V$V]SDK\u7248\u672c\u4e0d\u652f\u6301");
            } else if (proVersion == 1) {
                Log.w(TAG, "[V$V]\u60a8\u7684\u8bbe\u5907\u4e0d\u652f\u6301\u89c6\u9891\u901a\u8bdd");
            } else {
                Log.w(TAG, "[V$V]\u60a8\u7684\u624b\u673a\u4e0d\u652f\u6301\u89c6\u9891\u901a\u8bdd");
            }
        }
    }
}
