package com.baidu.mapapi.map.offline;

/** Stand-in for a Baidu offline-map download record: progress in percent and status. */
public class MKOLUpdateElement {
    public static final int UNDEFINED = 0;
    public static final int DOWNLOADING = 1;
    public static final int WAITING = 2;
    public static final int SUSPENDED = 3;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    public int ratio;
    public int status;
    /** Bytes downloaded so far. */
    public long size;
    /** Bytes of the whole package. */
    public long serversize;

    MKOLUpdateElement copy() {
        MKOLUpdateElement e = new MKOLUpdateElement();
        e.cityID = cityID;
        e.cityName = cityName;
        e.ratio = ratio;
        e.status = status;
        e.size = size;
        e.serversize = serversize;
        return e;
    }
}
