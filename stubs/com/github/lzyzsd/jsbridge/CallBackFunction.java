// Stand-in for JsBridge's CallBackFunction: the answer to one call from the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
