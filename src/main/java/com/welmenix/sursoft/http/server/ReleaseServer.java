/*
 * Supplies the host shared with JsonRequestServer without overriding the body type.
 */
package com.welmenix.sursoft.http.server;

import com.hjq.http.config.IRequestServer;

//发布版服务器

public class ReleaseServer implements IRequestServer {

    @Override
    public String getHost() {
        return "https://app-server.example:9018/";
    }

}
