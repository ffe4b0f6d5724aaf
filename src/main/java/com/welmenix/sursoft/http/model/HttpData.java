package com.welmenix.sursoft.http.model;

/**
 * The server's answer envelope: a status code (200 is success), a message and the data.
 * RequestHandler turns any other code into a failure carrying the message.
 */
public class HttpData<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
