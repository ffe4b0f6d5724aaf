// Stand-in for EasyHttp's EasyHttp: requests and downloads through OkHttp, answers on the main thread.
package com.hjq.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.DownloadInfo;
import com.hjq.http.model.HttpMethod;
import com.welmenix.sursoft.http.other.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * EasyHttp.post(owner).api(..).request(listener): the api's own fields and the global params go as
 * form fields (multipart when one is a File) or as one JSON object, as the server's body type says;
 * GET puts them in the query. Callbacks come on the main thread and are dropped once the owner is
 * destroyed.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class EasyHttp {

    private final LifecycleOwner mOwner;
    /** The owner's lifecycle when the request was made: a fragment starts a new one once it is destroyed. */
    private final Lifecycle mLifecycle;
    private final HttpMethod mMethod;
    private IRequestApi mApi;

    private EasyHttp(LifecycleOwner owner, HttpMethod method) {
        mOwner = owner;
        mLifecycle = owner.getLifecycle();
        mMethod = method;
    }

    public static EasyHttp post(LifecycleOwner owner) {
        return new EasyHttp(owner, HttpMethod.POST);
    }

    public static EasyHttp get(LifecycleOwner owner) {
        return new EasyHttp(owner, HttpMethod.GET);
    }

    public static DownloadRequest download(LifecycleOwner owner) {
        return new DownloadRequest(owner);
    }

    public EasyHttp api(IRequestApi api) {
        mApi = api;
        return this;
    }

    /** A request with no parameters of its own. */
    public EasyHttp api(String api) {
        return api(new IRequestApi() {
            @Override
            public String getApi() {
                return api;
            }
        });
    }

    /** Builds the request from the configuration in force now and sends it. */
    public void request(OnHttpListener listener) {
        EasyConfig config = EasyConfig.getInstance();
        IRequestServer server = config.mServer;
        // Unlike the library, the joined host, path and api pass through the app's AppConfig.host
        // before the request uses them.
        String url = AppConfig.host(server.getHost() + server.getPath() + mApi.getApi());
        Map<String, Object> params = new LinkedHashMap<>(config.mParams);
        try {
            // Every instance field goes by its Java name, with no @HttpIgnore, @HttpRename or
            // @HttpHeader handling, which the library honours.
            for (Field field : mApi.getClass().getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(mApi);
                if (value != null) {
                    params.put(field.getName(), value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        Request.Builder builder = headers(new Request.Builder(), config);
        if (mMethod == HttpMethod.GET) {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), text(param.getValue()));
            }
            builder.url(query.build());
        } else {
            builder.url(url).post(body(server.getType(), params));
        }
        if (config.mLogEnabled) {
            Log.d("EasyHttp", mMethod + " " + url + " " + params);
        }
        Type type = type(listener);
        Call call = config.mClient.newCall(builder.build());
        post(mLifecycle, () -> listener.onStart(call));
        call.enqueue(new Retry(config.mRetryCount) {

            @Override
            void fail(Exception e) {
                Exception error = config.mHandler.requestFail(mOwner, mApi, e);
                post(mLifecycle, () -> {
                    listener.onFail(error);
                    listener.onEnd(call);
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    Object result = config.mHandler.requestSucceed(mOwner, mApi, response, type);
                    post(mLifecycle, () -> {
                        listener.onSucceed(result);
                        listener.onEnd(call);
                    });
                } catch (Exception e) {
                    fail(e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static RequestBody body(BodyType type, Map<String, Object> params) {
        if (type == BodyType.JSON) {
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        }
        boolean multipart = false;
        for (Object value : params.values()) {
            multipart |= value instanceof File;
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                form.add(param.getKey(), text(param.getValue()));
            }
            return form.build();
        }
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() instanceof File) {
                File file = (File) param.getValue();
                String mime = URLConnection.guessContentTypeFromName(file.getName());
                parts.addFormDataPart(param.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(mime != null ? mime : "application/octet-stream"), file));
            } else {
                parts.addFormDataPart(param.getKey(), text(param.getValue()));
            }
        }
        return parts.build();
    }

    /** Strings, numbers and booleans as they are, anything else as JSON. */
    private static String text(Object value) {
        return value instanceof String || value instanceof Number || value instanceof Boolean
                ? String.valueOf(value) : new Gson().toJson(value);
    }

    private static Request.Builder headers(Request.Builder builder, EasyConfig config) {
        for (Map.Entry<String, String> header : config.mHeaders.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder;
    }

    /** The type argument the listener gives OnHttpListener, Object when it gives none. */
    private static Type type(Object listener) {
        for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
            List<Type> types = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            types.add(c.getGenericSuperclass());
            for (Type t : types) {
                if (t instanceof ParameterizedType
                        && OnHttpListener.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                    Type argument = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (!(argument instanceof TypeVariable)) {
                        return argument;
                    }
                }
            }
        }
        return Object.class;
    }

    /** Runs the callback on the main thread unless the owner has been destroyed by then. */
    static void post(Lifecycle lifecycle, Runnable callback) {
        // This stub only drops callbacks once the owner is destroyed, and the call itself runs on;
        // the library also cancels an owner's requests when it is destroyed.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (lifecycle.getCurrentState() != Lifecycle.State.DESTROYED) {
                callback.run();
            }
        });
    }

    /** Sends the call again on network failure while retries are left. */
    private abstract static class Retry implements Callback {

        private int mRetries;

        Retry(int retries) {
            mRetries = retries;
        }

        abstract void fail(Exception e);

        @Override
        public void onFailure(Call call, IOException e) {
            if (mRetries-- > 0 && !call.isCanceled()) {
                call.clone().enqueue(this);
            } else {
                fail(e);
            }
        }
    }

    /** EasyHttp.download(owner).method(..).file(..).url(..).listener(..).start(). */
    public static final class DownloadRequest {

        private final LifecycleOwner mOwner;
        private final Lifecycle mLifecycle;
        private HttpMethod mMethod = HttpMethod.GET;
        private File mFile;
        private String mUrl;
        private OnDownloadListener mListener;

        DownloadRequest(LifecycleOwner owner) {
            mOwner = owner;
            mLifecycle = owner.getLifecycle();
        }

        public DownloadRequest method(HttpMethod method) {
            mMethod = method;
            return this;
        }

        public DownloadRequest file(File file) {
            mFile = file;
            return this;
        }

        public DownloadRequest url(String url) {
            mUrl = url;
            return this;
        }

        public DownloadRequest listener(OnDownloadListener listener) {
            mListener = listener;
            return this;
        }

        /** Writes the answer to the file, reporting each new percent. */
        public void start() {
            EasyConfig config = EasyConfig.getInstance();
            Request request = headers(new Request.Builder(), config).url(AppConfig.host(mUrl))
                    .method(mMethod.name(), mMethod == HttpMethod.POST ? RequestBody.create(null, new byte[0]) : null)
                    .build();
            DownloadInfo info = new DownloadInfo(mFile);
            Call call = config.mClient.newCall(request);
            post(mLifecycle, () -> mListener.onStart(call));
            call.enqueue(new Retry(config.mRetryCount) {

                @Override
                void fail(Exception e) {
                    post(mLifecycle, () -> {
                        mListener.onError(info, e);
                        mListener.onEnd(call);
                    });
                }

                @Override
                public void onResponse(Call c, Response response) {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        info.setTotalLength(body.contentLength());
                        File parent = mFile.getParentFile();
                        if (parent != null) {
                            parent.mkdirs();
                        }
                        long length = 0;
                        int progress = -1;
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(mFile)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                                info.setDownloadLength(length += n);
                                if (progress != info.getDownloadProgress()) {
                                    progress = info.getDownloadProgress();
                                    post(mLifecycle, () -> mListener.onProgress(info));
                                }
                            }
                        }
                        post(mLifecycle, () -> {
                            mListener.onComplete(info);
                            mListener.onEnd(call);
                        });
                    } catch (Exception e) {
                        fail(e);
                    }
                }
            });
        }
    }
}
