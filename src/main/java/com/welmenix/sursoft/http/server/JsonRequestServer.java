/*
 * Uses the same host as ReleaseServer but declares a JSON body type, so requests sent through it
 * carry their parameters as a JSON body.
 */
package com.welmenix.sursoft.http.server;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;

//发布版服务器，以JSON格式提交请求
public class JsonRequestServer implements IRequestServer {

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getHost() {
        return "https://app-server.example:9018/";
    }
    @Override
    public String getPath() {
        return "";
    }

}
