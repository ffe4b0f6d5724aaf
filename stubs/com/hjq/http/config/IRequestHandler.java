// Stand-in for EasyHttp's IRequestHandler: turns answers into results and failures into exceptions.
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {

    /**
     * Called off the main thread with the answer to a request; returns the object handed to
     * onSucceed, of the listener's generic type (Object when it has none), or throws to fail.
     */
    Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception;

    /** Called off the main thread with a network error or what requestSucceed threw; returns what onFail gets. */
    Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e);
}
