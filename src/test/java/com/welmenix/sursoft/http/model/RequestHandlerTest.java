/*
 * Checks how RequestHandler turns a server reply into a result or an error. requestSucceed reads
 * the JSON envelope into an HttpData of the requested type when its code field is 200, and throws
 * for any other code. requestFail turns a thrown exception into one whose message can be shown to
 * the user. Each reply is an OkHttp Response built in memory, so no connection is made.
 */
package com.welmenix.sursoft.http.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.http.response.CheckUpdateBean;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestHandlerTest {

    /**
     * The network-failure test compares requestFail's message with a string resource read through
     * this same context.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final RequestHandler handler = new RequestHandler(app);
    /**
     * An anonymous TypeToken subclass keeps the generic argument at runtime, so the envelope's
     * data field is built as a CheckUpdateBean rather than a map.
     */
    private final Type type = new TypeToken<HttpData<CheckUpdateBean>>() {}.getType();

    /**
     * The HTTP status is always 200 and the request points at a dummy local URL, so only the
     * envelope's own code field can decide success or failure.
     */
    private static Response answer(String json) {
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
    }

    @Test
    public void code200GivesTheEnvelopeWithTypedData() throws Exception {
        // The first two arguments are passed as null; the test shows that parsing a reply works
        // without them.
        HttpData<CheckUpdateBean> data = (HttpData<CheckUpdateBean>) handler.requestSucceed(null, null,
                answer("{\"code\":200,\"message\":\"无需更新\",\"data\":{\"versionCode\":69}}"), type);
        assertEquals("无需更新", data.getMessage());
        assertEquals(69, data.getData().getVersionCode());
        // With Object.class as the type and no data field, the result is still an HttpData
        // envelope, not null or a bare object.
        assertTrue(handler.requestSucceed(null, null, answer("{\"code\":200,\"message\":\"ok\"}"), Object.class) instanceof HttpData);
    }

    @Test
    public void anotherCodeFailsWithTheServersMessage() {
        try {
            // The HTTP status is 200, yet the envelope's code 401 must make requestSucceed throw;
            // the catch then checks that requestFail passes the server's own message through.
            handler.requestSucceed(null, null, answer("{\"code\":401,\"message\":\"登录已过期\"}"), type);
            fail();
        } catch (Exception e) {
            assertEquals("登录已过期", handler.requestFail(null, null, e).getMessage());
        }
    }

    @Test
    public void aNetworkFailureReadsAsTheNetworkMessage() {
        IOException cause = new IOException("connect refused");
        // An IOException becomes the common_network message, with the original exception kept as
        // the cause.
        Exception e = handler.requestFail(null, null, cause);
        assertEquals(app.getString(R.string.common_network), e.getMessage());
        assertSame(cause, e.getCause());
    }
}
