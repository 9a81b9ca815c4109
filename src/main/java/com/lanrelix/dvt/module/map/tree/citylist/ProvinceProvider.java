/*
 * Binds a province row (view type 1) in the map city list: name, download state from ratio, and an
 * arrow whose angle reflects whether the province is expanded. The full bind sets everything and
 * places the arrow instantly, while a partial refresh carrying payload 110 only turns the arrow
 * with animation, so one rotation rule drives both paths.
 */
package com.lanrelix.dvt.module.map.tree.citylist;

import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanrelix.dvt.module.map.tree.ProvinceNode;
import com.kailong.dvt.R;
import com.fenvoza.zbasemodule.utils.UIUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ProvinceProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_province;
    }

    // 设置最外层竖列省份名称
    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BaseNode baseNode) {
        ProvinceNode entity = (ProvinceNode) baseNode;
        baseViewHolder.setText(R.id.txtCityName, entity.getCityName());
        // Provinces without cities get no arrow; the child list must be non-null.
        baseViewHolder.setGone(R.id.ivArrow, entity.getChildNode().isEmpty());
        // Same rule as city rows: icon when ratio is 0, otherwise text, with 100 or more shown as
        // the downloaded notice.
        baseViewHolder.setGone(R.id.ivProvinceDown, entity.ratio > 0);
        baseViewHolder.setGone(R.id.txtDowned, entity.ratio == 0);
        if (entity.ratio >= 100) {
            baseViewHolder.setText(R.id.txtDowned, UIUtils.INSTANCE.getString(R.string.map_downed_notice));
        } else {
            baseViewHolder.setText(R.id.txtDowned, entity.ratio + "%");
        }
        baseViewHolder.setImageResource(R.id.ivArrow, R.mipmap.ico_dvt_city_arrow_up);
        setArrowSpin(baseViewHolder, baseNode, false);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode data, @NotNull List<?> payloads) {
        // Only an Integer 110 payload does anything; other payloads leave the row unchanged.
        for (Object payload : payloads) {
            if (payload instanceof Integer && (int) payload == 110) {
                //增量刷新，使用动画
                setArrowSpin(helper, data, true);
            }
        }
    }

    /**
     * Expanded rows keep the arrow at 0 degrees and collapsed ones at 180; with isAnimate the turn
     * runs for 200 ms with deceleration, otherwise the rotation is set at once.
     */
    private void setArrowSpin(BaseViewHolder helper, BaseNode data, boolean isAnimate) {
        ProvinceNode entity = (ProvinceNode) data;
        ImageView imageView = helper.getView(R.id.ivArrow);
        if (entity.isExpanded()) {
            if (isAnimate) {
                ViewCompat.animate(imageView).setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .rotation(0f)
                        .start();
            } else {
                imageView.setRotation(0f);
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(imageView).setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .rotation(180f)
                        .start();
            } else {
                imageView.setRotation(180f);
            }
        }
    }
}
