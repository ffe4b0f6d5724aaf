package com;

/**
 * Which kind of chat a message, file or voice is sent in.
 */
public final class Const {

    public static final String CHAT_TYPE_FREIDN$CHAT = "friend";
    public static final String CHAT_TYPE_GROUP$CHAT = "group";
    public static final String CHAT_TYPE_GUEST$CHAT = "guest";
}
