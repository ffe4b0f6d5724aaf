/*
 * Tests the chat side of StandInServer end to end. User 400001 uses the app's ClientCoreSDK and
 * HttpRestHelper REST calls, and user 400002 is a bare UDP socket sending Protocal JSON to the
 * same server port. setUp starts the server on a free port, publishes its URL in a system
 * property, and points the SDK there; tearDown undoes all three. An IM token comes from a platform
 * login followed by the chat REST login (chatLogin, imToken), and the UDP login uses it. Then come
 * messages, receipts, offline storage, friend requests and password changes, checked both through
 * SDK events and by fetching REST data.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renvovan.rainbowchat.http.logic.dto.OfflineMsgDTO;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.selsatec.framework.dto.LoginInfo2;
import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;

import net.renvovan.mobileimsdk.android.ClientCoreSDK;
import net.renvovan.mobileimsdk.android.core.LocalDataSender;
import net.renvovan.mobileimsdk.android.event.ChatBaseEvent;
import net.renvovan.mobileimsdk.android.event.ChatMessageEvent;
import net.renvovan.mobileimsdk.android.event.MessageQoSEvent;
import net.renvovan.mobileimsdk.server.protocal.Protocal;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The chat side of the stand-in: user 400001 through the app's IM client and chat REST helper, user 400002
 * through a small loopback UDP client (the IM client is a singleton).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatStandInTest {

    /**
     * Started fresh in every setUp on port 0, so tests do not share server state such as sessions,
     * rosters or offline messages.
     */
    private StandInServer server;
    /**
     * Acts as user 400002; its timeout makes peerReceive fail instead of waiting forever when no
     * matching packet comes.
     */
    private DatagramSocket peer;
    /**
     * One string per SDK callback, for example "msg 3 {...}" for typeu 3; await matches on these.
     */
    private final List<String> events = new ArrayList<>();
    private final ClientCoreSDK sdk = ClientCoreSDK.getInstance();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // Holds the server's URL for code that reads this property; cleared in tearDown so later
        // tests do not see a stopped server.
        System.setProperty("schoolunite.server", server.url());
        // The SDK's UDP traffic goes to the server's port number, the same one peerSend targets.
        sdk.init("127.0.0.1", server.port());
        sdk.setChatBaseEvent(new ChatBaseEvent() {
            public void onLoginResponse(int code) { events.add("login " + code); }
            public void onLinkClose(int code) { events.add("close " + code); }
        });
        sdk.setChatMessageEvent(new ChatMessageEvent() {
            public void onRecieveMessage(String fp, String uid, String data, int typeu) { events.add("msg " + typeu + " " + data); }
            public void onErrorResponse(int code, String msg) { events.add("error " + code); }
        });
        sdk.setMessageQoSEvent(new MessageQoSEvent() {
            public void messagesLost(ArrayList<Protocal> lost) { events.add("lost"); }
            public void messagesBeReceived(String fp) { events.add("received " + fp); }
        });
        peer = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        peer.setSoTimeout((int) WorkspaceStandIn.WAIT_MS);
    }

    @After
    public void tearDown() {
        sdk.release();
        peer.close();
        server.stop();
        System.clearProperty("schoolunite.server");
    }

    /** The chat REST login as HomeFragment sends it (pid, platform token, app access token); the authed_info. */
    private String chatLogin(String loginName, String tokenOrNull) {
        // Logs in to the platform first; its answer gives the user's pid and platform access token
        // used below.
        JsonObject platform = server.login(server.account(loginName));
        String pid = platform.getAsJsonObject("user").get("userPid").getAsString();
        // Registers "app" as a valid app access token, which the chat login below presents.
        server.appTokens.put("app", true);
        LoginInfo2 li = new LoginInfo2();
        // The pid is sent as both login name and password.
        li.setLoginName(pid);
        li.setLoginPsw(pid);
        // A non-null token replaces the real platform token, which is how a refused login is
        // tested.
        li.setToken(tokenOrNull != null ? tokenOrNull : platform.getAsJsonObject("accessToken").get("accessToken").getAsString());
        li.setAppAccessToken("app");
        li.setClientVersion("69");
        li.setOsType("0");
        // Returns the authed_info field of the reply, or null when the reply has none, as happens
        // for a bad token.
        return JSONObject.parseObject((String) HttpRestHelper.submitLoginToServer(li).getReturnValue()).getString("authed_info");
    }

    private String imToken(String loginName) {
        // The IM token the UDP login needs, taken from the authed_info of a successful chat login.
        return HttpRestHelper.parseLoginFromServer(chatLogin(loginName, null)).getToken();
    }

    private void await(BooleanSupplier condition) throws Exception {
        for (long end = System.currentTimeMillis() + WorkspaceStandIn.WAIT_MS; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("events: " + events, condition.getAsBoolean());
    }

    private void sdkLogin(String token, int expected) throws Exception {
        // Always logs in as 400001, then waits for onLoginResponse with the expected code: 0 for
        // success, 1 for the refused token.
        LocalDataSender.getInstance().sendLogin("400001", token);
        await(() -> events.contains("login " + expected));
    }

    private void peerSend(int type, String to, String data, String fp, int typeu) throws Exception {
        // The sender is always 400002, and QoS is on exactly when a fingerprint is given.
        byte[] b = new Protocal(type, "400002", to, data, fp, fp != null, typeu).toJson().getBytes(StandardCharsets.UTF_8);
        peer.send(new DatagramPacket(b, b.length, new InetSocketAddress("127.0.0.1", server.port())));
    }

    /** The next packet the peer gets that matches (others, like presence notices, are skipped). */
    private Protocal peerReceive(Predicate<Protocal> wanted) throws Exception {
        // Skips every packet that does not match and only returns on a match, so the socket
        // timeout is what ends a wait for a packet that never comes.
        while (true) {
            DatagramPacket dp = new DatagramPacket(new byte[65536], 65536);
            peer.receive(dp);
            Protocal p = Protocal.fromJson(new String(dp.getData(), 0, dp.getLength(), StandardCharsets.UTF_8));
            if (wanted.test(p)) {
                return p;
            }
        }
    }

    private void peerLogin() throws Exception {
        // Logs the peer in as the user of 13800000002 with a freshly issued IM token; data "0" in
        // the response means accepted.
        peerSend(Protocal.T_LOGIN, "0", imToken("13800000002"), null, -1);
        assertEquals("0", peerReceive(p -> p.getType() == Protocal.T_LOGIN_RESPONSE).getDataContent());
    }

    /**
     * Fetching also removes the stored messages, as the second fetch in the offline test shows, so
     * a second call right after returns none.
     */
    private ArrayList<OfflineMsgDTO> offlineOf(String uid) {
        return HttpRestHelper.parseGetOfflineChatMessagesFromServer((String) HttpRestHelper.submitGetOfflineChatMessagesToServer(uid, null).getReturnValue());
    }

    @Test
    public void aMessageReachesTheOnlineFriendAndHisReceiptTheSender() throws Exception {
        peerLogin();
        sdkLogin(imToken("13800000001"), 0);
        // The peer logged in first, so 400001's roster shows 400002 online.
        assertTrue(HttpRestHelper.parseGetRosterFromServer((String) HttpRestHelper.submitGetRosterToServer("400001").getReturnValue()).get(0).isOnline());

        String body = new Gson().toJson(MsgBody4Friend.constructFriendChatMsgBody("400001", "400002", "你好", 0));
        assertEquals(0, LocalDataSender.getInstance().sendCommonData(body, "400002", true, "fp1", 3));
        // Filters on typeu 3 so presence notices sent after the logins are skipped.
        Protocal got = peerReceive(p -> p.getType() == Protocal.T_DATA && p.getTypeu() == 3);
        assertEquals("400001", got.getFrom());
        assertEquals(body, got.getDataContent());
        // Delivered live, so nothing was stored offline.
        assertEquals(0, offlineOf("400002").size());
        // The peer's receipt goes to 400001 with fp1 as its data, which the SDK reports as
        // received.
        peerSend(Protocal.T_RECEIVED, "400001", "fp1", null, -1);
        await(() -> events.contains("received fp1"));
    }

    @Test
    public void aMessageToAnOfflineFriendIsHandedOutOnce() throws Exception {
        // The peer never logs in, so the message cannot be delivered live.
        sdkLogin(imToken("13800000001"), 0);
        String body = new Gson().toJson(MsgBody4Friend.constructFriendChatMsgBody("400001", "400002", "在吗", 0));
        LocalDataSender.getInstance().sendCommonData(body, "400002", true, "fp2", 3);
        // The receipt still arrives, because the server stores the message for later.
        await(() -> events.contains("received fp2"));

        ArrayList<OfflineMsgDTO> list = offlineOf("400002");
        assertEquals(1, list.size());
        // Friend chat is stored as chat type "0", with the sender's uid, nickname and text taken
        // from the message body.
        assertEquals("0", list.get(0).getChat_type());
        assertEquals("400001", list.get(0).getUser_uid());
        assertEquals("明明", list.get(0).getNickName());
        assertEquals("在吗", list.get(0).getMsg_content());
        // The first fetch handed the message out, so it is not returned again.
        assertEquals(0, offlineOf("400002").size());
    }

    @Test
    public void badTokensAndUnknownSendersAreRefused() throws Exception {
        // A session the platform never issued gets no authed_info.
        assertNull(chatLogin("13800000001", "not-a-session"));
        imToken("13800000001");
        sdkLogin("bad", 1);
        // A keep-alive from a socket that never logged in is the first packet sent to it.
        peerSend(Protocal.T_KEEP_ALIVE, "0", null, null, -1);
        // p -> true takes that first packet, the T_ERROR reply with errorCode 301.
        Protocal error = peerReceive(p -> true);
        assertEquals(Protocal.T_ERROR, error.getType());
        assertTrue(error.getDataContent().contains("\"errorCode\":301"));
    }

    @Test
    public void aGroupMessageGoesToTheOtherMembersOnlineOrLater() throws Exception {
        peerLogin();
        sdkLogin(imToken("13800000001"), 0);
        String body = new Gson().toJson(MsgBody4Group.constructGroupChatMsgBody(0, "400001", "明明", "100001", "大家好"));
        // A group message is sent to "0" with typeu 44 and reaches the other member as typeu 45
        // with the body unchanged.
        LocalDataSender.getInstance().sendCommonData(body, "0", true, "fp3", 44);
        assertEquals(body, peerReceive(p -> p.getTypeu() == 45).getDataContent());
        await(() -> events.contains("received fp3"));

        // After the peer logs out, the SDK gets a typeu 2 message whose data is the peer's id.
        peerSend(Protocal.T_LOGOUT, "0", null, null, -1);
        await(() -> events.contains("msg 2 400002"));
        // The same group body sent again while the peer is offline is stored for it, as chat type
        // "2" with the group id.
        LocalDataSender.getInstance().sendCommonData(body, "0", true, "fp4", 44);
        await(() -> events.contains("received fp4"));
        ArrayList<OfflineMsgDTO> list = offlineOf("400002");
        assertEquals(1, list.size());
        assertEquals("2", list.get(0).getChat_type());
        assertEquals("100001", list.get(0).getGroup_id());
        assertEquals("大家好", list.get(0).getMsg_content());
    }

    @Test
    public void anAcceptedFriendRequestMakesBothFriends() throws Exception {
        // Removes any existing friendship first, so the request below starts from strangers.
        HttpRestHelper.submitDeleteFriendToServer("400001", "400002");
        peerLogin();
        sdkLogin(imToken("13800000001"), 0);
        // The peer's typeu 5 request reaches 400001 as a typeu 7 message carrying the desc text,
        // and is also kept as one pending request.
        peerSend(Protocal.T_DATA, "0", "{\"localUserUid\":\"400002\",\"friendUserUid\":\"400001\",\"desc\":\"同学\"}", "fp5", 5);
        await(() -> events.stream().anyMatch(e -> e.startsWith("msg 7 ") && e.contains("同学")));
        assertEquals(1, HttpRestHelper.parseGetOfflineAddFriendsReqFromServer((String) HttpRestHelper.submitGetOfflineAddFriendsReqToServer("400001").getReturnValue()).size());

        // 400001 accepts with typeu 8; both sides then get a typeu 10 message naming the other
        // user.
        LocalDataSender.getInstance().sendCommonData("{\"localUserUid\":\"400001\",\"srcUserUid\":\"400002\"}", "0", true, "fp6", 8);
        assertTrue(peerReceive(p -> p.getTypeu() == 10).getDataContent().contains("\"user_uid\":\"400001\""));
        await(() -> events.stream().anyMatch(e -> e.startsWith("msg 10 ") && e.contains("400002")));
        // After the accept, 400002 heads 400001's roster and no pending requests remain.
        assertEquals("400002", HttpRestHelper.parseGetRosterFromServer((String) HttpRestHelper.submitGetRosterToServer("400001").getReturnValue()).get(0).getUser_uid());
        assertEquals(0, HttpRestHelper.parseGetOfflineAddFriendsReqFromServer((String) HttpRestHelper.submitGetOfflineAddFriendsReqToServer("400001").getReturnValue()).size());
    }

    @Test
    public void aPasswordChangeNeedsTheOldOneAndHoldsForThePlatformLogin() throws Exception {
        // The reply is "2" when the old password is wrong and "1" when the change is made.
        assertEquals("2", HttpRestHelper.submitUserPasswordModifiyToServer("654321", "wrong", "400001").getReturnValue());
        assertEquals("1", HttpRestHelper.submitUserPasswordModifiyToServer("654321", "123456", "400001").getReturnValue());
        // The raw platform login needs a registered app token, set here just as chatLogin does.
        server.appTokens.put("app", true);
        FormBody form = new FormBody.Builder().add("appAccessToken", "app").add("loginName", "13800000001").add("password", "654321").build();
        // Posts the login form straight through the shared OkHttp client; code 200 shows the new
        // password also works for the platform.
        try (Response r = HttpRestHelper.CLIENT.newCall(new Request.Builder().url(server.url() + "/api/user/login").post(form).build()).execute()) {
            assertTrue(r.body().string().contains("\"code\":200"));
        }
    }
}
