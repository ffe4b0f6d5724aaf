/*
 * Gives the request library a fixed base host for this server's requests.
 */
package com.welmenix.sursoft.http.server;

import com.hjq.http.config.IRequestServer;

//任务捐赠服务器
public class DonateServer  implements IRequestServer {

    @Override
    public String getHost() {
        return "http://203.0.113.10:8046/";
    }

}
