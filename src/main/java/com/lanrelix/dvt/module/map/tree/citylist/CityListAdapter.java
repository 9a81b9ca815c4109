/*
 * Builds the city tree adapter from a province provider and a city provider, and gives each row
 * its view type by the class of its node.
 */
package com.lanrelix.dvt.module.map.tree.citylist;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.lanrelix.dvt.module.map.tree.ProvinceNode;

import java.util.List;

/**
 * Tree adapter of the offline city list: provinces (view type 1) and their cities (view type 2).
 */
public class CityListAdapter extends BaseNodeAdapter {

    public CityListAdapter() {
        this(new ProvinceProvider(), new CityProvider());
    }

    /**
     * Subclasses pass their own providers and keep this view-type mapping; super(null) starts the
     * adapter with no data.
     */
    protected CityListAdapter(BaseNodeProvider provinceProvider, BaseNodeProvider cityProvider) {
        super(null);
        addNodeProvider(provinceProvider);
        addNodeProvider(cityProvider);
    }

    @Override
    protected int getItemType(@NonNull List<? extends BaseNode> data, int position) {
        // Any node that is not a ProvinceNode, not only a CityNode, gets type 2.
        return data.get(position) instanceof ProvinceNode ? 1 : 2;
    }
}
