package com.welmenix.sursoft.http.model;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.welmenix.schoolunite.R;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Turns the server's JSON into the listener's type with Gson. An envelope whose code is not 200
 * fails with the server's message; a listener without a type gets the plain HttpData.
 */
public final class RequestHandler implements IRequestHandler {

    private final Application mApplication;
    private final Gson mGson = new Gson();

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception {
        if (!response.isSuccessful()) {
            throw new IllegalStateException(response.code() + " " + response.message());
        }
        Object result = mGson.fromJson(response.body().string(), type == Object.class ? HttpData.class : type);
        if (result instanceof HttpData && ((HttpData<?>) result).getCode() != 200) {
            throw new IllegalStateException(((HttpData<?>) result).getMessage());
        }
        return result;
    }

    @Override
    public Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e) {
        // A failed connection reads as the network message; the server's refusals keep theirs
        if (e instanceof IOException) {
            return new IOException(mApplication.getString(R.string.common_network), e);
        }
        return e;
    }
}
