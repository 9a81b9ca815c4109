/*
 * Keeps CityListAdapter's tree and view-type mapping, swapping in the download-list providers
 * through its protected constructor.
 */
package com.lanrelix.dvt.module.map.tree.down;

import com.lanrelix.dvt.module.map.tree.citylist.CityListAdapter;

/**
 * Tree adapter of the downloaded maps: the same tree as the city list, drawn by the providers
 * that show a delete icon.
 */
public class DownMapListAdapter extends CityListAdapter {

    public DownMapListAdapter() {
        super(new DownProvinceProvider(), new DownCityProvider());
    }
}
