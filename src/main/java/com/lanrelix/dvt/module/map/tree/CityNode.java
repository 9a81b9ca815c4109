/*
 * Holds one city's id, name, type and download percent as public fields with no checks. Only the
 * name has a getter, and getChildNode always returns null.
 */
package com.lanrelix.dvt.module.map.tree;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * Leaf node of the city tree: one city under a ProvinceNode.
 */
public class CityNode extends BaseNode {
    public int cityID;
    public String cityName;
    public int cityType;
    /**
     * Download percent, read by the providers like ProvinceNode.ratio.
     */
    public int ratio;

    public String getCityName() {
        return cityName;
    }

    /**
     * A city has no children.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
