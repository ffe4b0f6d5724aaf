// Stand-in for EasyHttp's OnDownloadListener: download callbacks, all on the main thread.
package com.hjq.http.listener;

import com.hjq.http.model.DownloadInfo;

import okhttp3.Call;

public interface OnDownloadListener {

    void onStart(Call call);

    void onProgress(DownloadInfo info);

    void onComplete(DownloadInfo info);

    void onError(DownloadInfo info, Exception e);

    /** After onComplete or onError. */
    void onEnd(Call call);
}
