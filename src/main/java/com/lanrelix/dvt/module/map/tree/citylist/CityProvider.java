/*
 * Binds a city row (view type 2) in the map city list, showing the name and either a download icon
 * or the download state.
 */
package com.lanrelix.dvt.module.map.tree.citylist;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanrelix.dvt.module.map.tree.CityNode;
import com.kailong.dvt.R;
import com.fenvoza.zbasemodule.utils.UIUtils;

public class CityProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_city;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BaseNode baseNode) {//显示子城市名称
        CityNode node = (CityNode) baseNode;
        baseViewHolder.setText(R.id.txtCityName, node.getCityName());
        // setGone(id, true) hides the view, so exactly one of the download icon (ratio 0) and
        // status text (ratio above 0) shows.
        baseViewHolder.setGone(R.id.ivDownCity, node.ratio > 0);
        baseViewHolder.setGone(R.id.txtDowned, node.ratio == 0);
        // Example: ratio 45 shows "45%", ratio 100 shows the downloaded notice.
        if (node.ratio >= 100) {
            baseViewHolder.setText(R.id.txtDowned, UIUtils.INSTANCE.getString(R.string.map_downed_notice));
        } else {
            baseViewHolder.setText(R.id.txtDowned, node.ratio + "%");
        }
    }
}
