package com.cydafen.im.aui.activity.video;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {
    /**
     * The record ID.
     */
    public int id;
    /**
     * The video path.
     */
    public String path;
    /**
     * The thumb path.
     */
    public String thumbPath;
    /**
     * The length of video.
     */
    public int duration;
    /**
     * The video playing progress.
     */
    public int progress;
    /**
     * The width of video.
     */
    public int width;
    /**
     * The height of video.
     */
    public int height;

    public long date;

    public long size;
    public String dt;
    public String dr;

    public String length;

    /**
     * Public no-arg constructor leaves every field at its default: zero for numbers, null for
     * strings.
     */
    public VideoInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Implement the Parcelable interface.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order is the wire format. The private Parcel constructor reads the same fields in
        // the same order, so any added field goes in both.
        out.writeInt(id);
        out.writeString(path);
        out.writeString(thumbPath);
        out.writeInt(duration);
        out.writeInt(progress);
        out.writeInt(width);
        out.writeInt(height);
        out.writeLong(date);
        out.writeLong(size);
        out.writeString(dt);
        out.writeString(dr);
        out.writeString(length);

    }

    /**
     * Creates CREATOR for Parcelable class.
     */
    public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {

        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    /**
     * A private constructor that reconstructs a VideoInfo instance.
     */
    private VideoInfo(Parcel in) {
        // Reads must mirror writeToParcel exactly; a mismatch shifts every later field.
        id = in.readInt();
        path = in.readString();
        thumbPath = in.readString();
        duration = in.readInt();
        progress = in.readInt();
        width = in.readInt();
        height = in.readInt();
        date = in.readLong();
        size = in.readLong();
        dt = in.readString();
        dr = in.readString();
        length = in.readString();
    }
}
