/*
 * Each test builds a meta object, turns it into JSON with Gson and builds a Message from that text
 * with a message type. This goes either through MessageExt.prepareChatMessageData_incoming or
 * through the Message constructor. getTextObject then has to give back a typed meta, or the plain
 * string for a text message, with every field intact. A plain Application is configured, so the
 * tests start none of the chat app's own start-up.
 */
package com.renvovan.rainbowchat.logic.chat_root.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * File, contact and location messages carry their meta as JSON text: what is sent comes back
 * whole from the message on the receiving side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageMetaJsonTest {

    @Test
    public void locationAndContactSurviveTheIncomingPath() {
        LocationMeta lm = new LocationMeta("Library", "1 Main St", 31.23, 121.47);
        lm.setPrewviewImgFileName("map_1.jpg");
        // Type 8 makes getTextObject parse the text as a LocationMeta; the 1000L time is passed
        // through to getDate unchanged.
        Message m = MessageExt.prepareChatMessageData_incoming("u1", "Li", new Gson().toJson(lm),
                RuntimeEnvironment.getApplication(), 1000L, 8);
        LocationMeta back = (LocationMeta) m.getTextObject();
        assertEquals("Library", back.getLocationTitle());
        assertEquals("1 Main St", back.getLocationContent());
        // A delta of 0 asks for exact equality, which holds because Gson writes out doubles in a
        // form that parses back to the same value.
        assertEquals(31.23, back.getLatitude(), 0);
        assertEquals(121.47, back.getLongitude(), 0);
        assertEquals("map_1.jpg", back.getPrewviewImgFileName());
        assertEquals(1000L, m.getDate());

        // Type 7 gives a ContactMeta built from the same kind of JSON text.
        m = MessageExt.prepareChatMessageData_incoming("u1", "Li", new Gson().toJson(new ContactMeta("u7", "Wang", "a.jpg")),
                RuntimeEnvironment.getApplication(), 0, 7);
        ContactMeta c = (ContactMeta) m.getTextObject();
        assertEquals("u7", c.getUid());
        assertEquals("Wang", c.getNickName());
        assertEquals("a.jpg", c.getAvatar());
    }

    @Test
    public void fileMetaRoundTripsAndBadJsonGivesNull() {
        FileMeta fm = new FileMeta("v.mp4", "abc123", 2048L, "/sdcard/v.mp4", 5000L);
        // Type 6 through the plain constructor gives a FileMeta with name, md5, length, path and
        // duration restored.
        FileMeta back = (FileMeta) new Message("u1", "Li", 1L, new Gson().toJson(fm), 6).getTextObject();
        assertEquals("v.mp4", back.getFileName());
        assertEquals("abc123", back.getFileMd5());
        assertEquals(2048L, back.getFileLength());
        assertEquals("/sdcard/v.mp4", back.getFilePath());
        assertEquals(5000L, back.getDuration());
        // Text that is not JSON makes fromJSON return null instead of throwing.
        assertNull(LocationMeta.fromJSON("not json"));
        // For type 0 the text object is the text itself.
        assertEquals("hello", new Message("u1", "Li", 1L, "hello", 0).getTextObject());
    }
}
