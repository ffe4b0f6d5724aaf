// Stand-in for the voice/video engine's P2PController (com.vc.core), a device-level part that is not rebuilt: no media link; it accepts the calls and answers through the listeners.
package com.vc.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.renvovan.rainbowav.sdk.iface.ILoginEventListener;
import net.renvovan.rainbowav.sdk.iface.IReceiveEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The call itself is agreed over IM before these actions run: the side that answered calls requestAction, the side
 * that rang calls receiveAction. Events go to the registered listeners on the main thread, after the action returns.
 */
public class P2PController {

    /** Events the callers handle: the P2P link is up; the peer took the request. */
    private static final int EVENT_P2P_OK = 20, EVENT_ACCEPTED = 8;
    private static final P2PController INSTANCE = new P2PController();
    private final List<IReceiveEventListener> listeners = new CopyOnWriteArrayList<>();
    private ILoginEventListener loginListener;

    public static P2PController getInstance() {
        return INSTANCE;
    }

    public void initNet(Context context) {
    }

    public void uinit() {
        listeners.clear();
        loginListener = null;
    }

    /** null removes the listener. */
    public void setLoginEventListener(ILoginEventListener listener) {
        loginListener = listener;
    }

    public void registryRequestEventListener(IReceiveEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegistryRequestEventListener(IReceiveEventListener listener) {
        listeners.remove(listener);
    }

    /** There is no engine server to report to, so the login listener hears success at once. 0 = sent. */
    public int userLogin(long account, String key) {
        if (loginListener != null) {
            loginListener.onLoginSucc(account, null);
        }
        return 0;
    }

    public void userLogOut(long account) {
    }

    /** Opens the link to toAccount, who takes it: the listeners hear "P2P OK" then "accepted". 0 = OK. */
    public int requestAction(long myAccount, long toAccount, int apn, int chatType) {
        post(EVENT_P2P_OK, toAccount);
        post(EVENT_ACCEPTED, toAccount);
        return 0;
    }

    /** Takes the link fromAccount opened: the listeners hear "P2P OK". 0 = OK. */
    public int receiveAction(long myAccount, long fromAccount, int apn, int chatType, int flag) {
        post(EVENT_P2P_OK, fromAccount);
        return 0;
    }

    /** Ends the link; only the peer hears of it. */
    public void closeAction(long myAccount, long toAccount, int chatType) {
    }

    private void post(int event, long fromAccount) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IReceiveEventListener listener : listeners) {
                listener.onReceiveEvent(event, fromAccount, null);
            }
        });
    }
}
