package com.welmenix.sursoft.http.server;

import com.hjq.http.config.IRequestServer;

//用户服务器
public class UserServer implements IRequestServer {

    @Override
    public String getHost() {
        // Same host as ChatServer, on port 7060.
        return "http://203.0.113.10:7060/";
    }
}
