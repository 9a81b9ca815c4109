/*
 * Top-level expandable node of the map city tree, holding its child nodes plus a city ID, name,
 * type, data size and a ratio that the row providers read as download percent.
 */
package com.lanrelix.dvt.module.map.tree;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class ProvinceNode extends BaseExpandNode {
    /**
     * Returned as given by getChildNode; the providers call isEmpty on it, so it must not be null.
     */
    private List<BaseNode> childNode;

    public int cityType;
    public long dataSize;
    public String cityName;
    public int cityID;
    /**
     * 0 means not downloaded, 100 or more fully downloaded, anything between is shown as a
     * percentage.
     */
    public int ratio;

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setChildNode(List<BaseNode> childNode) {
        this.childNode = childNode;
    }

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCityType() {
        return cityType;
    }

    public void setCityType(int cityType) {
        this.cityType = cityType;
    }

    public ProvinceNode(int cityId, List<BaseNode> childNode) {
        this.childNode = childNode;
        this.cityID = cityId;
        // Nodes start collapsed.
        setExpanded(false);
    }

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }
}
