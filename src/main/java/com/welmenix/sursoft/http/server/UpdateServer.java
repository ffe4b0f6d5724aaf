package com.welmenix.sursoft.http.server;

import com.hjq.http.config.IRequestServer;

//文件上传服务器
public class UpdateServer implements IRequestServer {

    @Override
    public String getHost() {
        // Same host as ChatServer, on port 7061.
        return "http://203.0.113.10:7061/";
    }
}
