/*
 * Binds a province row (view type 1) in the downloaded-maps list with the same layout and arrow
 * behaviour as ProvinceProvider, but with the download icon and status hidden and a delete icon
 * shown instead. The full bind places the arrow instantly, and a partial refresh with payload 110
 * animates it.
 */
package com.lanrelix.dvt.module.map.tree.down;

import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanrelix.dvt.module.map.tree.ProvinceNode;
import com.kailong.dvt.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class DownProvinceProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_node_province;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BaseNode baseNode) {
        ProvinceNode entity = (ProvinceNode) baseNode;
        baseViewHolder.setText(R.id.txtCityName, entity.getCityName());
        // The arrow is hidden for provinces with no cities; the child list must be non-null.
        baseViewHolder.setGone(R.id.ivArrow, entity.getChildNode().isEmpty());
        baseViewHolder.setGone(R.id.ivProvinceDown, true);
        baseViewHolder.setGone(R.id.txtDowned, true);
        baseViewHolder.setGone(R.id.ivProvinceDel, false);
        baseViewHolder.setImageResource(R.id.ivArrow, R.mipmap.ico_dvt_city_arrow_up);
        setArrowSpin(baseViewHolder, baseNode, false);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode data, @NotNull List<?> payloads) {
        // Payloads other than the Integer 110 are ignored, leaving text and icons as last fully
        // bound.
        for (Object payload : payloads) {
            if (payload instanceof Integer && (int) payload == 110) {
                //增量刷新，使用动画
                setArrowSpin(helper, data, true);
            }
        }
    }

    /**
     * The arrow sits at 0 degrees when expanded and 180 when collapsed, turned over 200 ms with
     * deceleration when animated or set directly otherwise.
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
