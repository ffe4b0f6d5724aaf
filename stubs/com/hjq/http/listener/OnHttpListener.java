// Stand-in for EasyHttp's OnHttpListener: request callbacks, all on the main thread.
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    default void onStart(Call call) {}

    void onSucceed(T result);

    void onFail(Exception e);

    /** After onSucceed or onFail. */
    default void onEnd(Call call) {}
}
