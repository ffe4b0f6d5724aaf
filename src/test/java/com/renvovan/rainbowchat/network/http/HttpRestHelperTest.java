/*
 * Runs the REST helper against an HTTP server bound to loopback that answers each path with a
 * canned JSON reply and keeps the JSON body posted to it. `setUp` starts the server on a free port
 * and sets the `schoolunite.server` property to its URL, and `tearDown` clears the property and
 * stops the server. Each test registers its answer, calls one submit method and checks both the
 * posted fields and the parsed result: a roster list, a plain-text result code, group membership,
 * and an error message.
 */
package com.renvovan.rainbowchat.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.selsatec.framework.dto.DataFromServer;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Chat REST calls against a loopback HTTP server: what is posted, and answers turned into DTOs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRestHelperTest {

    /**
     * Created anew in each `setUp`, so the tests share no server state.
     */
    private HttpServer server;
    /** Answer by path; the request bodies seen, by path. */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Keeps only the latest body per path, since each `put` overwrites the one before.
     */
    private final Map<String, JsonObject> posted = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the backlog of 0 leaves the queue size to the
        // system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One context on "/" catches every path, so routing is by the exact path string.
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Every request body must be a JSON object; any other body throws inside the handler
            // and no answer is sent.
            posted.put(path, JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
            // Each test must register an answer for every path it calls, because `get` returns
            // null for an unknown path.
            byte[] body = answers.get(path).getBytes(StandardCharsets.UTF_8);
            // The exact length is sent, so the response has a fixed content length.
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        // The port is read back after start, because the system chose it.
        System.setProperty("schoolunite.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // Cleared so that a test run later in the same JVM does not see this port.
        System.clearProperty("schoolunite.server");
        server.stop(0);
    }

    @Test
    public void aRosterAnswerBecomesFriends() {
        // Two friends: live status 1 with sex "1" is checked below as online and male, and 0 with
        // "2" as neither.
        answers.put("/rainbowchat_pro/rest/getRoster", "{\"code\":200,\"message\":\"ok\",\"data\":["
                + "{\"user_uid\":\"1002\",\"nickname\":\"Li\",\"user_sex\":\"1\",\"liveStatus\":1},"
                + "{\"user_uid\":\"1003\",\"nickname\":\"Wu\",\"user_sex\":\"2\",\"liveStatus\":0}]}");
        DataFromServer dfs = HttpRestHelper.submitGetRosterToServer("1001");
        assertTrue(dfs.isSuccess());
        // The uid passed in is posted under `user_uid`.
        assertEquals("1001", posted.get("/rainbowchat_pro/rest/getRoster").get("user_uid").getAsString());
        ArrayList<RosterElementEntity> roster = HttpRestHelper.parseGetRosterFromServer((String) dfs.getReturnValue());
        assertEquals(2, roster.size());
        assertEquals("Li", roster.get(0).getNickname());
        assertTrue(roster.get(0).isOnline() && roster.get(0).isMan());
        assertFalse(roster.get(1).isOnline() || roster.get(1).isMan());
    }

    @Test
    public void aResultCodeComesBackAsPlainText() {
        // The `data` field is a bare string, and the return value is that text ("1") rather than
        // the whole envelope.
        answers.put("/rainbowchat_pro/rest/changeGroupName", "{\"code\":200,\"message\":\"ok\",\"data\":\"1\"}");
        DataFromServer dfs = HttpRestHelper.submitGroupNameModifiyToServer("New", "g1", "1001", "me");
        assertEquals("1", dfs.getReturnValue());
        JsonObject body = posted.get("/rainbowchat_pro/rest/changeGroupName");
        assertEquals("New", body.get("g_name").getAsString());
        assertEquals("g1", body.get("g_id").getAsString());
    }

    @Test
    public void aGroupAnswerTellsWhetherIAmInIt() {
        // `imIsInGroup` is "1" here, which `myselfIsInGroup` reports as true.
        answers.put("/rainbowchat_pro/rest/getGroupInfo", "{\"code\":200,\"data\":{\"g_id\":\"g1\",\"g_name\":\"Class\",\"imIsInGroup\":\"1\"}}");
        GroupEntity g = HttpRestHelper.parseGetGroupInfoFromServer((String) HttpRestHelper.submitGetGroupInfoToServer("g1", "1001").getReturnValue());
        assertEquals("Class", g.getG_name());
        assertTrue(g.myselfIsInGroup());
    }

    @Test
    public void anErrorCodeFailsWithTheMessageAndAMissingArgumentIsLeftOut() {
        // A code other than 200 fails, and the return value becomes the `message` text.
        answers.put("/rainbowchat_pro/rest/getOfflineMessages", "{\"code\":500,\"message\":\"no such user\"}");
        DataFromServer dfs = HttpRestHelper.submitGetOfflineChatMessagesToServer("1001", null);
        assertFalse(dfs.isSuccess());
        assertEquals("no such user", dfs.getReturnValue());
        // The null friend uid leaves the key out of the posted body entirely.
        assertFalse(posted.get("/rainbowchat_pro/rest/getOfflineMessages").has("friend_user_uid"));
    }
}
