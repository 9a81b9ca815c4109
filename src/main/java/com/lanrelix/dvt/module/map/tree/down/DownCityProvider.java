/*
 * Binds a city row (view type 2, same layout as CityProvider) in the downloaded-maps list, showing
 * only the name and a delete icon.
 */
package com.lanrelix.dvt.module.map.tree.down;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanrelix.dvt.module.map.tree.CityNode;
import com.kailong.dvt.R;

public class DownCityProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_city;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BaseNode baseNode) {
        CityNode entity = (CityNode) baseNode;
        baseViewHolder.setText(R.id.txtCityName, entity.getCityName());
        // Download icon and status text are always hidden here and the delete icon shown, whatever
        // the node's ratio.
        baseViewHolder.setGone(R.id.ivDownCity, true);
        baseViewHolder.setGone(R.id.txtDowned, true);
        baseViewHolder.setGone(R.id.ivCityDel, false);
    }
}
