package com.renvovan.rainbowchat;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.service.GeniusService;
import com.selsatec.framework.dto.LoginInfo2;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.module.root.MainActivity;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;
import com.welmenix.sursoft.utils.DataCenter;

import net.renvovan.mobileimsdk.android.ClientCoreSDK;
import net.renvovan.mobileimsdk.server.protocal.Protocal;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * Two chat users on the stand-in: 13800000002 (uid 400002) as a loopback UDP client of the IM relay, with a voice/video
 * engine speaking to the relay as P2PController does, and 13800000001 (uid 400001) logged in through the app's main
 * screen (chat REST login, then IM login).
 */
public final class ChatPeer {

    public final StandInServer server;
    /** The app user's main screen, once logged in. */
    public MainActivity main;
    private final DatagramSocket socket, engine;
    /** Once logged in, the peer's phone keeps him online as a client does, however long a test takes. */
    private final ScheduledExecutorService alive = Executors.newSingleThreadScheduledExecutor();

    public ChatPeer() throws Exception {
        server = WorkspaceStandIn.start();
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        socket.setSoTimeout(300);
        engine = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        engine.setSoTimeout(300);
    }

    public void stop() {
        alive.shutdownNow();
        ClientCoreSDK.getInstance().release();
        socket.close();
        engine.close();
        server.stop();
    }

    public void send(int type, String to, String data, String fp, int typeu) throws Exception {
        byte[] b = new Protocal(type, "400002", to, data, fp, fp != null, typeu).toJson().getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(b, b.length, new InetSocketAddress("127.0.0.1", server.port())));
    }

    /** The peer's engine acts toward the app user's as P2PController does: "login", "request", "receive" or "close" (chatType 1 voice, 2 video). */
    public void engine(String action, int chatType) throws Exception {
        JsonObject p = new JsonObject();
        p.addProperty("vc", action);
        p.addProperty("from", "400002");
        p.addProperty("to", "400001");
        p.addProperty("chatType", chatType);
        byte[] b = p.toString().getBytes(StandardCharsets.UTF_8);
        engine.send(new DatagramPacket(b, b.length, new InetSocketAddress("127.0.0.1", server.port())));
    }

    /** Whether the peer's engine hears the given action and chat type ("request 2") within WAIT_MS (the main looper runs meanwhile). */
    public boolean hears(String action) throws Exception {
        return receive(engine, ChatPeer::action, action::equals, WorkspaceStandIn.WAIT_MS) != null;
    }

    private static String action(String packet) {
        JsonObject p = JsonParser.parseString(packet).getAsJsonObject();
        return p.get("vc").getAsString() + " " + p.get("chatType").getAsInt();
    }

    /** He answers the app user's call as his app does: a voice call with the accept (typeu 33), then his engine asks for the link. */
    public void answer(boolean voice) throws Exception {
        if (voice) {
            send(Protocal.T_DATA, "400001", "400002", Protocal.genFingerPrint(), 33);
        }
        engine("request", voice ? 1 : 2);
    }

    /**
     * 华仔's phone answers each call as his app does (answer), until stop(); the link the app user's engine asks for is
     * taken.
     */
    public void answerCalls() {
        Thread t = new Thread(() -> {
            Set<String> answered = new HashSet<>();
            try {
                while (true) {
                    String im = next(socket), vc = next(engine);
                    Protocal p = im == null ? null : Protocal.fromJson(im);
                    if (p != null && p.getType() == Protocal.T_DATA && (p.getTypeu() == 31 || p.getTypeu() == 17) && answered.add(p.getFp())) {
                        answer(p.getTypeu() == 31);
                    }
                    if (vc != null && action(vc).startsWith("request ")) {
                        engine("receive", JsonParser.parseString(vc).getAsJsonObject().get("chatType").getAsInt());
                    }
                }
            } catch (Exception stopped) {
                // the sockets are closed
            }
        }, "peer-answers");
        t.setDaemon(true);
        t.start();
    }

    /** The peer uploads a 3 s clip as the app uploads short videos and sends it to the app user as a message. */
    public void sendShortVideo(byte[] clip) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/rainbowchat_pro/ShortVideoUploader").post(new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("file_md5", "md5clip").addFormDataPart("chunk", "0").addFormDataPart("chunks", "1")
                .addFormDataPart("file_name", "clip.mp4").addFormDataPart("file", "clip.mp4", RequestBody.create(MediaType.parse("video/mp4"), clip)).build())
                .build()).execute().close();
        String meta = new Gson().toJson(new FileMeta("clip.mp4", "md5clip", clip.length, null, 3000));
        send(Protocal.T_DATA, "400001", new Gson().toJson(MsgBody4Friend.constructFriendChatMsgBody("400002", "400001", meta, 6)), Protocal.genFingerPrint(), 3);
    }

    /** The next packet the peer gets that matches within WAIT_MS (the main looper runs meanwhile), or null. */
    public Protocal receive(Predicate<Protocal> wanted) throws Exception {
        return receive(wanted, WorkspaceStandIn.WAIT_MS);
    }

    /** Whether no matching packet comes within some 9 s, as long as a sent one takes at most. */
    public boolean nothing(Predicate<Protocal> wanted) throws Exception {
        return receive(wanted, 9000) == null;
    }

    private Protocal receive(Predicate<Protocal> wanted, long ms) throws Exception {
        return receive(socket, Protocal::fromJson, wanted, ms);
    }

    private static <T> T receive(DatagramSocket from, Function<String, T> parse, Predicate<T> wanted, long ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            String packet = next(from);
            T p = packet == null ? null : parse.apply(packet);
            if (p == null) {
                shadowOf(Looper.getMainLooper()).idle();
            } else if (wanted.test(p)) {
                return p;
            }
        }
        return null;
    }

    /** The next packet on the socket, or null when none came within its timeout. */
    private static String next(DatagramSocket from) throws Exception {
        DatagramPacket dp = new DatagramPacket(new byte[65536], 65536);
        try {
            from.receive(dp);
        } catch (SocketTimeoutException e) {
            return null;
        }
        return new String(dp.getData(), 0, dp.getLength(), StandardCharsets.UTF_8);
    }

    /** A chat message (friend text and the like) from the relay. */
    public static boolean isText(Protocal p) {
        return p.getType() == Protocal.T_DATA && p.getTypeu() == 3;
    }

    /** Peer logs in (chat REST, then IM); then the app user reaches the home tab and is online. */
    public MyApplication loginBoth() throws Exception {
        loginPeer();
        WorkspaceStandIn.login(server, "13800000001", "123456");
        // The application was made before the stand-in started: point the IM client at it as a re-login does.
        ((MyApplication) RuntimeEnvironment.getApplication()).getIMClientManager().initMobileIMSDK();
        // The main screen binds GeniusService; Robolectric hands out only a binder given here.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), GeniusService.class), Robolectric.setupService(GeniusService.class).onBind(null));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        until(() -> ClientCoreSDK.getInstance().isConnectedToServer() && app.getIMClientManager().getLocalUserInfo() != null);
        assertEquals("400001", app.getIMClientManager().getLocalUserInfo().getUser_uid());
        return app;
    }

    /** The peer alone logs in, chat REST then IM (the app's login store holds the peer's tokens after). */
    public void loginPeer() throws Exception {
        WorkspaceStandIn.login(server, "13800000002", "abcdef");
        LoginInfo2 li = new LoginInfo2();
        li.setLoginName("u2");
        li.setLoginPsw("u2");
        li.setToken(DataCenter.getToken());
        li.setAppAccessToken(DataCenter.getAppAccessToken());
        li.setClientVersion("69");
        li.setOsType("0");
        String authed = JSONObject.parseObject((String) HttpRestHelper.submitLoginToServer(li).getReturnValue()).getString("authed_info");
        send(Protocal.T_LOGIN, "0", HttpRestHelper.parseLoginFromServer(authed).getToken(), null, -1);
        assertEquals("0", receive(p -> p.getType() == Protocal.T_LOGIN_RESPONSE).getDataContent());
        alive.scheduleWithFixedDelay(() -> {
            try {
                send(Protocal.T_KEEP_ALIVE, "0", null, null, -1);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, ClientCoreSDK.KEEP_ALIVE_INTERVAL, ClientCoreSDK.KEEP_ALIVE_INTERVAL, TimeUnit.MILLISECONDS);
        engine("login", 0);
    }
}
