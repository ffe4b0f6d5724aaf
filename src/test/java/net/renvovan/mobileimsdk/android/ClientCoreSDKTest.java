/*
 * Runs the ClientCoreSDK singleton against a loopback UDP socket that plays the server, so each
 * test reads the client's JSON packets and sends back replies. setUp shortens the QoS resend
 * timing and records every callback as a string in events. Tests then wait on those strings while
 * idling the main looper so the callbacks can run. The login helper must run before data can be
 * sent. tearDown releases the SDK so the next test starts again from init.
 */
package net.renvovan.mobileimsdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.welmenix.sursoft.module.workspace.WorkspaceStandIn;

import net.renvovan.mobileimsdk.android.core.LocalDataSender;
import net.renvovan.mobileimsdk.android.event.ChatBaseEvent;
import net.renvovan.mobileimsdk.android.event.ChatMessageEvent;
import net.renvovan.mobileimsdk.android.event.MessageQoSEvent;
import net.renvovan.mobileimsdk.server.protocal.Protocal;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The client against a tiny relay on loopback: login, receipts, resend and loss, incoming data, logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientCoreSDKTest {

    /**
     * Bound to an ephemeral loopback port that the SDK is pointed at; its timeout makes a missing
     * packet fail the test instead of hanging.
     */
    private DatagramSocket relay;
    /**
     * The client's source address, learned by receive; reply sends there, so each test must
     * receive a packet before it can reply.
     */
    private SocketAddress client;
    /**
     * One string per callback, such as "login 0" or "received fp1"; await matches on these exact
     * strings.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * A process-wide singleton, so configuration and callbacks are set again in every setUp and
     * released in tearDown.
     */
    private final ClientCoreSDK sdk = ClientCoreSDK.getInstance();

    @Before
    public void setUp() throws Exception {
        relay = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        relay.setSoTimeout((int) WorkspaceStandIn.WAIT_MS);
        // Set before init with a 200 ms interval and two resends, so an unanswered QoS packet goes
        // out three times in all before it is reported lost.
        ClientCoreSDK.QOS_RESEND_INTERVAL = 200;
        ClientCoreSDK.QOS_MAX_RESEND = 2;
        sdk.init("127.0.0.1", relay.getLocalPort());
        sdk.setChatBaseEvent(new ChatBaseEvent() {
            public void onLoginResponse(int code) { events.add("login " + code); }
            public void onLinkClose(int code) { events.add("close " + code); }
        });
        sdk.setChatMessageEvent(new ChatMessageEvent() {
            public void onRecieveMessage(String fp, String uid, String data, int typeu) { events.add("msg " + fp + " " + uid + " " + data + " " + typeu); }
            public void onErrorResponse(int code, String msg) { events.add("error " + code); }
        });
        sdk.setMessageQoSEvent(new MessageQoSEvent() {
            public void messagesLost(ArrayList<Protocal> lost) { for (Protocal p : lost) events.add("lost " + p.getFp() + " " + p.getType()); }
            public void messagesBeReceived(String fp) { events.add("received " + fp); }
        });
    }

    @After
    public void tearDown() {
        sdk.release();
        relay.close();
    }

    private Protocal receive() throws Exception {
        // 65536 bytes covers any UDP payload, so no packet is cut short before JSON parsing.
        DatagramPacket dp = new DatagramPacket(new byte[65536], 65536);
        relay.receive(dp);
        client = dp.getSocketAddress();
        return Protocal.fromJson(new String(dp.getData(), 0, dp.getLength(), StandardCharsets.UTF_8));
    }

    private void reply(int type, String from, String data, String fp, boolean qos, int typeu) throws Exception {
        // Every reply is addressed to "1001", the user id that login uses.
        byte[] b = new Protocal(type, from, "1001", data, fp, qos, typeu).toJson().getBytes(StandardCharsets.UTF_8);
        relay.send(new DatagramPacket(b, b.length, client));
    }

    private void await(BooleanSupplier condition) throws Exception {
        // Polls every 20 ms until the condition holds or WAIT_MS runs out, idling the main looper
        // each round so callbacks posted to it run.
        for (long end = System.currentTimeMillis() + WorkspaceStandIn.WAIT_MS; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final assertion prints the collected events, so a timeout shows what did arrive.
        assertTrue("events: " + events, condition.getAsBoolean());
    }

    private void login() throws Exception {
        // sendLogin returns 0 once the packet is handed off; the login itself succeeds only when
        // the reply below arrives.
        assertEquals(0, LocalDataSender.getInstance().sendLogin("1001", "tok"));
        Protocal p = receive();
        assertEquals(Protocal.T_LOGIN, p.getType());
        assertEquals("1001", p.getFrom());
        assertEquals("tok", p.getDataContent());
        // A login response with data "0" is reported as onLoginResponse(0) and marks the client
        // connected as 1001.
        reply(Protocal.T_LOGIN_RESPONSE, "0", "0", null, false, -1);
        await(() -> events.contains("login 0"));
        assertTrue(sdk.isConnectedToServer());
        assertEquals("1001", sdk.getCurrentLoginUserId());
    }

    @Test
    public void dataIsRefusedBeforeLoginAndAnsweredByAReceiptAfter() throws Exception {
        // Before login, the send is refused with CODE_NOT_LOGGED_IN; the same fingerprint is then
        // reused for the real send after login.
        assertEquals(LocalDataSender.CODE_NOT_LOGGED_IN, LocalDataSender.getInstance().sendCommonData("hi", "1002", true, "fp1", 3));
        login();
        assertEquals(0, LocalDataSender.getInstance().sendCommonData("hi", "1002", true, "fp1", 3));
        Protocal p = receive();
        assertEquals(Protocal.T_DATA, p.getType());
        assertEquals("1002", p.getTo());
        assertEquals("fp1", p.getFp());
        assertTrue(p.isQoS());
        assertEquals(3, p.getTypeu());
        // The receipt carries the fingerprint as its data, which the SDK matches to fire
        // messagesBeReceived("fp1").
        reply(Protocal.T_RECEIVED, "1002", "fp1", null, false, -1);
        await(() -> events.contains("received fp1"));
    }

    @Test
    public void aPacketWithoutReceiptIsResentThenReportedLost() throws Exception {
        login();
        LocalDataSender.getInstance().sendCommonData("hi", "1002", true, "fp2", 3);
        // Three copies of fp2: the first send plus the two resends set by QOS_MAX_RESEND.
        for (int i = 0; i < 3; i++) {
            assertEquals("fp2", receive().getFp());
        }
        // The lost entry records the packet's fingerprint and protocol type, and no receipt may
        // have been reported for it.
        await(() -> events.contains("lost fp2 2"));
        assertTrue(!events.contains("received fp2"));
    }

    @Test
    public void incomingDataIsAcknowledgedEachTimeAndDeliveredOnce() throws Exception {
        login();
        reply(Protocal.T_DATA, "1002", "hello", "fp3", true, 3);
        // The same fingerprint twice with QoS set, as if the server resent it.
        reply(Protocal.T_DATA, "1002", "hello", "fp3", true, 3);
        // Each copy is acknowledged with a receipt whose data is the fingerprint.
        for (int i = 0; i < 2; i++) {
            Protocal ack = receive();
            assertEquals(Protocal.T_RECEIVED, ack.getType());
            assertEquals("1002", ack.getTo());
            assertEquals("fp3", ack.getDataContent());
        }
        await(() -> events.contains("msg fp3 1002 hello 3"));
        // One more idle, so a second delivery already posted to the main looper would show up
        // before the count.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one onRecieveMessage, so the duplicate fingerprint was acknowledged but not
        // delivered again.
        assertEquals(1, events.stream().filter(e -> e.startsWith("msg")).count());

        assertEquals(0, LocalDataSender.getInstance().sendLogout());
        Protocal bye = receive();
        assertEquals(Protocal.T_LOGOUT, bye.getType());
        assertEquals("1001", bye.getFrom());
    }

    @Test
    public void aRefusedLoginLeavesTheClientLoggedOut() throws Exception {
        LocalDataSender.getInstance().sendLogin("1001", "bad");
        receive();
        // Data "1" is a refusal: the callback gets 1 and the client stays disconnected with no
        // current user.
        reply(Protocal.T_LOGIN_RESPONSE, "0", "1", null, false, -1);
        await(() -> events.contains("login 1"));
        assertTrue(!sdk.isConnectedToServer());
        assertEquals(null, sdk.getCurrentLoginUserId());
    }
}
