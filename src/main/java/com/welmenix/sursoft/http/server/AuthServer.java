package com.welmenix.sursoft.http.server;

import com.hjq.http.config.IRequestServer;

//认证服务器
public class AuthServer implements IRequestServer {

    @Override
    public String getHost() {
        // Same host as ReleaseServer, on port 9019.
        return "https://app-server.example:9019/";
    }
}
