/*
 * Holds a single integer bind value, which is 0 until set.
 */
package com.welmenix.sursoft.http.response;

public class WechatModel {
    private int bind;

    public int getBind() {
        return bind;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }
}
