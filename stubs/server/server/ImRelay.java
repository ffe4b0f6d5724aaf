// Stand-in for the IM server: the UDP relay of the chat part on 127.0.0.1 at the HTTP server's port number,
// speaking the wire format documented in net.renvovan.mobileimsdk.server.protocal.Protocal (one JSON packet per
// datagram). Logins are checked against the IM tokens the chat REST login (ChatRest) handed out. It carries the
// voice/video engine's actions as well (com.vc.core.P2PController, packets with a "vc" field).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class ImRelay implements Runnable {

    /** A user counts as online this long after his last packet (three keep-alive periods of the client). */
    static final long ONLINE_MS = 35000;

    private final ChatRest chat;
    private final DatagramSocket socket;
    /** Address and time of the last packet of each logged-in uid. */
    private final Map<String, SocketAddress> addresses = new HashMap<>();
    private final Map<String, Long> heard = new HashMap<>();
    /** Address of the voice/video engine each account logged in with. */
    private final Map<String, SocketAddress> engines = new HashMap<>();

    private ImRelay(ChatRest chat, int port) throws IOException {
        this.chat = chat;
        socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", port));
    }

    /** Starts the relay on a daemon thread, until {@link #stop()}. */
    static ImRelay start(ChatRest chat, int port) throws IOException {
        ImRelay relay = new ImRelay(chat, port);
        Thread t = new Thread(relay, "im-relay-" + port);
        t.setDaemon(true);
        t.start();
        return relay;
    }

    @Override
    public void run() {
        byte[] buf = new byte[65536];
        while (!socket.isClosed()) {
            DatagramPacket dp = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(dp);
            } catch (IOException e) {
                break;
            }
            try {
                JsonObject p = JsonParser.parseString(new String(dp.getData(), 0, dp.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
                synchronized (chat) {
                    if (p.has("vc")) {
                        engine(p, dp);
                    } else {
                        handle(p, dp);
                    }
                }
            } catch (RuntimeException | IOException bad) {
                // a packet that is not a protocol packet is dropped
            }
        }
    }

    void stop() {
        socket.close();
    }

    /** Whether the uid is logged in and was heard of lately. */
    boolean online(String uid) {
        Long at = heard.get(uid);
        return at != null && System.currentTimeMillis() - at < ONLINE_MS;
    }

    private void handle(JsonObject p, DatagramPacket dp) throws IOException {
        int type = p.get("type").getAsInt();
        String uid = ChatRest.stringOrNull(p, "from"), to = ChatRest.stringOrNull(p, "to"), data = ChatRest.stringOrNull(p, "dataContent");
        SocketAddress from = dp.getSocketAddress();
        if (type == 0) {
            boolean ok = data != null && data.equals(chat.imTokens.get(uid));
            if (ok) {
                boolean was = online(uid);
                seen(uid, from);
                if (!was) {
                    presence(uid, 1);
                }
            }
            send(from, 50, uid, ok ? "0" : "1", null, -1);
            return;
        }
        if (!online(uid)) {
            send(from, 52, uid, "{\"errorCode\":301,\"errorMsg\":\"未登录\"}", null, -1);
            return;
        }
        seen(uid, from);
        if (type == 1) {
            send(from, 51, uid, null, null, -1);
        } else if (type == 3) {
            addresses.remove(uid);
            heard.remove(uid);
            presence(uid, 2);
        } else if (type == 4 && !"0".equals(to) && online(to)) {
            socket.send(new DatagramPacket(dp.getData(), dp.getLength(), addresses.get(to)));
        } else if (type == 2) {
            int typeu = p.get("typeu").getAsInt();
            boolean received = true;
            if ("0".equals(to)) {
                forServer(uid, typeu, data);
            } else if (online(to)) {
                socket.send(new DatagramPacket(dp.getData(), dp.getLength(), addresses.get(to)));
                received = false;
            } else if (typeu == 3) {
                chat.keep(to, "0", uid, body(data), null);
            } else {
                received = false;
            }
            if (received && p.has("QoS") && p.get("QoS").getAsBoolean()) {
                send(from, 4, uid, ChatRest.stringOrNull(p, "fp"), null, -1);
            }
        }
    }

    /**
     * An engine login registers the account's engine, a logout takes it off; an action goes on to the engine of the
     * account it names. The sender is answered "fail" when no engine is logged in under that account, "link" when a
     * receive went on.
     */
    private void engine(JsonObject p, DatagramPacket dp) throws IOException {
        String action = ChatRest.stringOrNull(p, "vc"), to = ChatRest.stringOrNull(p, "to");
        SocketAddress engine = engines.get(to);
        if ("login".equals(action)) {
            engines.put(ChatRest.stringOrNull(p, "from"), dp.getSocketAddress());
        } else if ("logout".equals(action)) {
            engines.values().remove(dp.getSocketAddress());
        } else {
            if (engine != null) {
                socket.send(new DatagramPacket(dp.getData(), dp.getLength(), engine));
            }
            if (engine == null || "receive".equals(action)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("vc", engine == null ? "fail" : "link");
                answer.addProperty("from", to);
                answer.addProperty("to", ChatRest.stringOrNull(p, "from"));
                answer.add("chatType", p.get("chatType"));
                byte[] b = answer.toString().getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(b, b.length, dp.getSocketAddress()));
            }
        }
    }

    private void seen(String uid, SocketAddress from) {
        addresses.put(uid, from);
        heard.put(uid, System.currentTimeMillis());
    }

    /** Tells the online friends of a user that he came online (typeu 1) or went offline (typeu 2). */
    private void presence(String uid, int typeu) {
        for (String f : chat.friendsOf(uid)) {
            push(f, typeu, uid);
        }
    }

    /** A chat message body (MsgBody4Friend/Group/Guest JSON); text that is not JSON is a text message. */
    static JsonObject body(String data) {
        try {
            return JsonParser.parseString(data).getAsJsonObject();
        } catch (RuntimeException e) {
            JsonObject b = new JsonObject();
            b.addProperty("m", data);
            return b;
        }
    }

    /** Data for the server itself: friend requests and answers, temporary and group chat. */
    private void forServer(String uid, int typeu, String data) {
        JsonObject b = body(data), me = chat.find(uid);
        if (typeu == 5) {
            String friend = ChatRest.stringOrNull(b, "friendUserUid");
            String error = chat.find(friend) == null ? "对方不存在" : uid.equals(friend) ? "不能添加自己为好友"
                    : chat.friendsOf(uid).contains(friend) ? "对方已经是你的好友" : null;
            if (error != null) {
                push(uid, 6, error);
                return;
            }
            JsonObject r = chat.roster(me);
            r.addProperty("ex1", ChatRest.stringOrNull(b, "desc"));
            r.addProperty("ex10", String.valueOf(System.currentTimeMillis()));
            chat.requestsTo(friend).remove(uid);
            chat.requestsTo(friend).put(uid, r);
            push(friend, 7, r.toString());
        } else if (typeu == 8 || typeu == 9) {
            String src = ChatRest.stringOrNull(b, "srcUserUid");
            if (chat.requestsTo(uid).remove(src) == null) {
                return;
            }
            if (typeu == 8) {
                chat.befriend(uid, src);
                push(src, 10, chat.roster(me).toString());
                push(uid, 10, chat.roster(chat.find(src)).toString());
            } else {
                push(src, 12, chat.roster(me).toString());
            }
        } else if (typeu == 42) {
            String to = ChatRest.stringOrNull(b, "t");
            b.addProperty("userAvatarFileName", ChatRest.stringOrNull(me.getAsJsonObject("user"), "avator"));
            if (chat.find(to) != null && !push(to, 43, b.toString())) {
                chat.keep(to, "1", uid, b, null);
            }
        } else if (typeu == 44) {
            JsonObject g = chat.groups.get(ChatRest.stringOrNull(b, "t"));
            if (g == null || !ChatRest.members(g).has(uid)) {
                return;
            }
            for (String m : ChatRest.members(g).keySet()) {
                if (!m.equals(uid) && !push(m, 45, data)) {
                    chat.keep(m, "2", uid, b, g);
                }
            }
        }
    }

    /** Sends DATA from the server to a uid when he is online; false when he is not (or it could not be sent). */
    boolean push(String uid, int typeu, String data) {
        try {
            if (online(uid)) {
                send(addresses.get(uid), 2, uid, data, UUID.randomUUID().toString(), typeu);
                return true;
            }
        } catch (IOException e) {
            // not sent: as if offline
        }
        return false;
    }

    private void send(SocketAddress to, int type, String toUid, String data, String fp, int typeu) throws IOException {
        JsonObject p = new JsonObject();
        p.addProperty("type", type);
        p.addProperty("from", "0");
        p.addProperty("to", toUid);
        p.addProperty("dataContent", data);
        p.addProperty("fp", fp);
        p.addProperty("QoS", false);
        p.addProperty("typeu", typeu);
        byte[] b = p.toString().getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(b, b.length, to));
    }
}
