/*
 * The Parcel constructor and writeToParcel must stay in the same order, field for field, or every
 * later field is read into the wrong place. selected and thumbnail are left out of both the Parcel
 * and Gson, so a round trip through either drops them. Start and end times are parsed again from
 * the createTime text on every call. generateKey joins four fields into a cache key.
 */
package com.lanrelix.dvt.jieli.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A media file, on the JL device (source 0, path on the device's card, read over HTTP :8080) or in
 * the local album (source 1, path on the phone). createTime is yyyyMMddHHmmss, duration is in
 * seconds, type is the record type (1 normal, 2 event, 3 time-lapse), cameraType "0" front and
 * "1" rear. Parcelable for broadcasts and plain fields for Gson (the device list and caches).
 */
public class FileInfo implements Parcelable {
    private String path;
    private String name;
    private String createTime;
    private int duration;
    private long size;
    private int type;
    private String cameraType;
    private boolean video;
    private int offset;
    private int width;
    private int height;
    private int frameRate;
    private int source;
    private int downloadProgress;
    /**
     * Gson skips transient fields by default and the Parcel code never touches them, so these
     * values live only on this object.
     */
    private transient boolean selected;
    private transient byte[] thumbnail;

    public FileInfo() {
    }

    protected FileInfo(Parcel in) {
        path = in.readString();
        name = in.readString();
        createTime = in.readString();
        duration = in.readInt();
        size = in.readLong();
        type = in.readInt();
        cameraType = in.readString();
        // A boolean travels as an int: 1 is true and anything else is false.
        video = in.readInt() == 1;
        offset = in.readInt();
        width = in.readInt();
        height = in.readInt();
        frameRate = in.readInt();
        source = in.readInt();
        downloadProgress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(createTime);
        dest.writeInt(duration);
        dest.writeLong(size);
        dest.writeInt(type);
        dest.writeString(cameraType);
        dest.writeInt(video ? 1 : 0);
        dest.writeInt(offset);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(frameRate);
        dest.writeInt(source);
        dest.writeInt(downloadProgress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    /**
     * The key of the file's thumbnail in the image cache: the same file from the same place gives
     * the same key.
     */
    public String generateKey() {
        // Null fields become the text null. For example, source 1, path /p/a.mp4, no createTime
        // and size 0 give 1_/p/a.mp4_null_0. The same path at the other source gives a different
        // key.
        return source + "_" + path + "_" + createTime + "_" + size;
    }

    /**
     * The start of the recording from createTime, or null when createTime does not parse.
     */
    public Calendar getStartTime() {
        if (createTime == null) return null;
        try {
            Calendar calendar = Calendar.getInstance();
            // A new SimpleDateFormat is made on each call, in the default time zone, because one
            // instance may not be shared across threads. parse reads from the start and ignores
            // trailing text. The default lenient mode rolls out-of-range fields over (minute 60
            // becomes the next hour), so only text that cannot be read against the pattern gives
            // null.
            calendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(createTime));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The start plus the duration, or null when createTime does not parse.
     */
    public Calendar getEndTime() {
        Calendar calendar = getStartTime();
        // duration is in seconds and Calendar carries over: a start of 23:59:30 plus 45 gives
        // 00:00:15 of the next day.
        if (calendar != null) calendar.add(Calendar.SECOND, duration);
        return calendar;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCameraType() {
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Omits name, size, duration and the other metadata.
     */
    @Override
    public String toString() {
        return "FileInfo{path=" + path + ", createTime=" + createTime + ", type=" + type
                + ", cameraType=" + cameraType + ", video=" + video + ", source=" + source + "}";
    }
}
