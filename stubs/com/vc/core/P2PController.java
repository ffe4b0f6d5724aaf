// Stand-in for the voice/video engine's P2PController (com.vc.core), a device-level part that is not rebuilt: no media link;
// what one side's engine does reaches the account it names through the IM relay of the server stand-in (UDP, on the one
// host setting, AppConfig.host), and is heard there as events of that account's listeners.
package com.vc.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmenix.sursoft.http.other.AppConfig;

import net.renvovan.rainbowav.sdk.iface.ILoginEventListener;
import net.renvovan.rainbowav.sdk.iface.IReceiveEventListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The call itself is agreed over IM before these actions run: the side that answered calls requestAction, which the
 * other side hears as "accepted" (1 video, 2 voice); that side calls receiveAction, which the requesting side hears as
 * "accepted" (8) and "P2P OK" (20), and the receiving side as "P2P OK" once it reached the other. closeAction is heard
 * as "ended" (18 voice, 15 video). An account whose engine is not logged in is not reached: the acting side hears
 * "P2P failed" (-2). Events go to the registered listeners on the main thread.
 * <p>
 * On the wire, one JSON object per datagram: {"vc": login | logout | request | receive | close, "from", "to",
 * "chatType"} to the relay, which hands an action to the engine of "to" and answers the sender "link" (a receive went
 * on) or "fail" (no engine logged in under "to").
 */
public class P2PController {

    /** The engine's server: the IM relay carries the calls. */
    private static final String SERVER = "udp://203.0.113.10:8005";
    private static final int EVENT_VIDEO_ACCEPTED = 1, EVENT_VOICE_ACCEPTED = 2, EVENT_ACCEPTED = 8, EVENT_P2P_OK = 20,
            EVENT_P2P_FAILED = -2, EVENT_VOICE_ENDED = 18, EVENT_VIDEO_ENDED = 15;
    private static final P2PController INSTANCE = new P2PController();
    private final List<IReceiveEventListener> listeners = new CopyOnWriteArrayList<>();
    private ILoginEventListener loginListener;
    private DatagramSocket socket;
    /** The account logged in, 0 before. */
    private long account;

    public static P2PController getInstance() {
        return INSTANCE;
    }

    /** Opens the engine's socket and listens on it. */
    public synchronized void initNet(Context context) {
        if (socket != null) {
            return;
        }
        try {
            DatagramSocket s = new DatagramSocket();
            socket = s;
            Thread t = new Thread(() -> listen(s), "vc-engine");
            t.setDaemon(true);
            t.start();
        } catch (IOException e) {
            socket = null;
        }
    }

    /** Closes the socket and drops the listeners. */
    public synchronized void uinit() {
        listeners.clear();
        loginListener = null;
        if (socket != null) {
            socket.close();
            socket = null;
        }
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

    /** Registers the account's engine with the relay; there is no key check, so the login listener hears success once it is sent. 0 = sent. */
    public int userLogin(long account, String key) {
        this.account = account;
        int ret = send("login", account, 0, 0);
        if (loginListener != null) {
            if (ret == 0) {
                loginListener.onLoginSucc(account, null);
            } else {
                loginListener.onLoginFail(account, null);
            }
        }
        return ret;
    }

    /** Takes the engine logged in off the relay (callers reset the account they pass first). */
    public void userLogOut(long account) {
        send("logout", this.account, 0, 0);
        this.account = 0;
    }

    /** Asks toAccount for the link; he hears "accepted" (1 video, 2 voice). 0 = sent. */
    public int requestAction(long myAccount, long toAccount, int apn, int chatType) {
        return send("request", myAccount, toAccount, chatType);
    }

    /** Takes the link fromAccount asked for; he hears "accepted" (8) and "P2P OK", this side "P2P OK". 0 = sent. */
    public int receiveAction(long myAccount, long fromAccount, int apn, int chatType, int flag) {
        return send("receive", myAccount, fromAccount, chatType);
    }

    /** Ends the link; only the peer hears of it ("ended"). */
    public void closeAction(long myAccount, long toAccount, int chatType) {
        send("close", myAccount, toAccount, chatType);
    }

    /** Sends an action to the relay: 0 sent, -1 not (no socket or no network). */
    private synchronized int send(String action, long from, long to, int chatType) {
        JsonObject p = new JsonObject();
        p.addProperty("vc", action);
        p.addProperty("from", String.valueOf(from));
        p.addProperty("to", String.valueOf(to));
        p.addProperty("chatType", chatType);
        byte[] b = p.toString().getBytes(StandardCharsets.UTF_8);
        URI server = URI.create(AppConfig.host(SERVER));
        try {
            socket.send(new DatagramPacket(b, b.length, new InetSocketAddress(server.getHost(), server.getPort())));
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    /** What the relay hands on, as events of the listeners, until the socket is closed. */
    private void listen(DatagramSocket s) {
        byte[] buf = new byte[2048];
        while (!s.isClosed()) {
            DatagramPacket dp = new DatagramPacket(buf, buf.length);
            try {
                s.receive(dp);
                JsonObject p = JsonParser.parseString(new String(dp.getData(), 0, dp.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
                long from = p.get("from").getAsLong();
                boolean video = p.get("chatType").getAsInt() == 2;
                switch (p.get("vc").getAsString()) {
                    case "request":
                        post(video ? EVENT_VIDEO_ACCEPTED : EVENT_VOICE_ACCEPTED, from);
                        break;
                    case "receive":
                        post(EVENT_ACCEPTED, from);
                        post(EVENT_P2P_OK, from);
                        break;
                    case "link":
                        post(EVENT_P2P_OK, from);
                        break;
                    case "close":
                        post(video ? EVENT_VIDEO_ENDED : EVENT_VOICE_ENDED, from);
                        break;
                    case "fail":
                        post(EVENT_P2P_FAILED, from);
                        break;
                    default:
                        break;
                }
            } catch (IOException | RuntimeException e) {
                // closed, or not an engine packet: dropped
            }
        }
    }

    private void post(int event, long fromAccount) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IReceiveEventListener listener : listeners) {
                listener.onReceiveEvent(event, fromAccount, null);
            }
        });
    }
}
