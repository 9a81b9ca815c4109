package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/** Stand-in for MagicIndicator's IPagerIndicator: the mark under the tabs, told where the titles are and how the pager moves. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Bounds of each title, in the indicator's coordinates. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
