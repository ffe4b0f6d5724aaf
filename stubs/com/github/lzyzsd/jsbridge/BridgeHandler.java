// Stand-in for JsBridge's BridgeHandler: a named handler the page can call.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    /** Runs on the main thread with the data the page sent; function answers the page. */
    void handler(String data, CallBackFunction function);
}
