/*
 * Holds a chosen or recorded video's path and length in milliseconds, both final. Parcelable lets
 * it travel in an Intent or Bundle. writeToParcel and CREATOR must handle the fields in the same
 * order, path then duration.
 */
package com.welmenix.sursoft.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chosen or recorded video: its path and its length in milliseconds.
 */
public class VideoBean implements Parcelable {

    private final String videoPath;
    private final long videoDuration;

    public VideoBean(String videoPath, long videoDuration) {
        this.videoPath = videoPath;
        this.videoDuration = videoDuration;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string is written first, then the long; createFromParcel reads them back in this
        // same order.
        dest.writeString(videoPath);
        dest.writeLong(videoDuration);
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {

        @Override
        public VideoBean createFromParcel(Parcel in) {
            // Read order matches the write order; swapping the two reads would corrupt both
            // values.
            return new VideoBean(in.readString(), in.readLong());
        }

        @Override
        public VideoBean[] newArray(int size) {
            // Used by the platform when unparceling arrays; slots start as null.
            return new VideoBean[size];
        }
    };
}
