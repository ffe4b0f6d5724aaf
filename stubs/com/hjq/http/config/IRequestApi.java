// Stand-in for EasyHttp's IRequestApi: a request; its own non-static fields are the request parameters.
package com.hjq.http.config;

public interface IRequestApi {

    /** The path of the request, appended to the server's host and path. */
    String getApi();
}
