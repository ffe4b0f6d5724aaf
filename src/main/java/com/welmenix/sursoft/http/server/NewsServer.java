/*
 * Returns the same base host as ChatServer; only getHost is overridden.
 */
package com.welmenix.sursoft.http.server;

import com.hjq.http.config.IRequestServer;

//新闻数据交换系统
public class NewsServer implements IRequestServer {

    @Override
    public String getHost() {
        return "http://203.0.113.10:7058/";
    }

}
