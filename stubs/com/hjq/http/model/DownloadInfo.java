// Stand-in for EasyHttp's DownloadInfo: the file of a download and how far it has come.
package com.hjq.http.model;

import java.io.File;

public final class DownloadInfo {

    private final File mFile;
    private long mTotalLength = -1;
    private long mDownloadLength;

    public DownloadInfo(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }

    /** Bytes expected, -1 when the server does not say. */
    public void setTotalLength(long length) {
        mTotalLength = length;
    }

    public void setDownloadLength(long length) {
        mDownloadLength = length;
    }

    /** Percent done, 0 to 100; 0 while the length is unknown. */
    public int getDownloadProgress() {
        return mTotalLength > 0 ? (int) (mDownloadLength * 100 / mTotalLength) : 0;
    }
}
