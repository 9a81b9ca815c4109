package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

/** Stand-in for a Baidu offline-map city record: id, name, type (0 country, 1 province, 2 city), size in bytes, child cities. */
public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public int cityType;
    public long dataSize;
    public ArrayList<MKOLSearchRecord> childCities;

    MKOLSearchRecord(int cityID, String cityName, int cityType, long dataSize, ArrayList<MKOLSearchRecord> childCities) {
        this.cityID = cityID;
        this.cityName = cityName;
        this.cityType = cityType;
        this.dataSize = dataSize;
        this.childCities = childCities;
    }
}
