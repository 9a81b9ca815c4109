/*
 * Holds the current file list in a process-wide singleton. parseJSonData replaces the list with a
 * fresh one built from the device's JSON, convertJson swaps in a list the caller built, and
 * getInfoList and getVideoInfoList read it. This class always replaces the list reference whole
 * and never edits the list, so a reader sees either the old list or the new one. convertJson
 * stores the caller's list itself, not a copy.
 */
package com.lanrelix.dvt.jieli.util.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.lanrelix.dvt.jieli.bean.FileInfo;
import com.lanrelix.dvt.jieli.util.json.listener.OnCompletedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's file list: parsed from the JSON the device serves for a camera,
 * {"file_list":[entry, ...]}, where an entry has FileInfo's fields (path, name, createTime,
 * duration, size, type, cameraType, video, offset, width, height, frameRate). convertJson keeps a
 * changed list (a new photo or video first) as the current one.
 */
public final class JSonManager {
    private static final Gson GSON = new Gson();
    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    private static volatile JSonManager instance;
    private volatile List<FileInfo> mInfoList = new ArrayList<>();

    private static final class FileList {
        @SerializedName("file_list")
        List<FileInfo> files;
    }

    public static JSonManager getInstance() {
        if (instance == null) {
            synchronized (JSonManager.class) {
                if (instance == null) instance = new JSonManager();
            }
        }
        return instance;
    }

    /**
     * Parses one camera's list and makes it the current list; the listener gets whether it parsed.
     */
    public void parseJSonData(String json, OnCompletedListener<Boolean> listener) {
        boolean parsed;
        try {
            FileList list = GSON.fromJson(json, FileList.class);
            // A body without file_list, or JSON that parses to null, yields no list. In that case
            // the current list is kept and false is reported.
            parsed = list != null && list.files != null;
            if (parsed) {
                List<FileInfo> files = new ArrayList<>();
                // Explicit null entries in the array are dropped, so the stored list holds no
                // nulls.
                for (FileInfo file : list.files) if (file != null) files.add(file);
                mInfoList = files;
            }
        } catch (JsonParseException e) {
            parsed = false;
        }
        if (listener != null) listener.onCompleted(parsed);
    }

    public List<FileInfo> getInfoList() {
        return mInfoList;
    }

    public List<FileInfo> getVideoInfoList() {
        List<FileInfo> videos = new ArrayList<>();
        // Reads one snapshot of mInfoList, so a list swapped in midway does not mix into the
        // result; every call returns a new list.
        for (FileInfo file : new ArrayList<>(mInfoList)) if (file.isVideo()) videos.add(file);
        return videos;
    }

    /**
     * Makes list (the current list with a file added) the current list.
     */
    public void convertJson(List<FileInfo> list) {
        mInfoList = list;
    }

    /**
     * One file entry (as a device reply carries it) as a FileInfo on the device, or null when
     * there is none.
     */
    public static FileInfo convertToFileInfo(String json, boolean isVideo) {
        if (json == null || json.isEmpty()) return null;
        try {
            FileInfo file = GSON.fromJson(json, FileInfo.class);
            // The video flag comes from the caller, overwriting whatever the JSON entry held.
            if (file != null) file.setVideo(isVideo);
            return file;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
