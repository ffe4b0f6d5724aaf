/*
 * Gives the request library a fixed base host for requests sent through it; only getHost is
 * overridden.
 */
package com.welmenix.sursoft.http.server;

import com.hjq.http.config.IRequestServer;

//数据交换系统
public class ChatServer implements IRequestServer {

    @Override
    public String getHost() {
        return "http://203.0.113.10:7058/";
    }
}
