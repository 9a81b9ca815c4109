/*
 * Splits a RecyclerView adapter into header, item and footer rows, each with its own holder type
 * (H, I, F). onCreateViewHolder picks one of three abstract factories by view type.
 * onBindViewHolder reads the type back from the holder, casts it to the matching generic type and
 * calls the matching bind method. Subclasses choose each row's type by overriding getItemViewType
 * and must assign context themselves, since it is not set here.
 */
package com.lanrelix.dvt.jieli.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractAdapter<H extends RecyclerView.ViewHolder, I extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected String tag = getClass().getSimpleName();
    // 定义顶部的视图的类型，在列表中位于最顶部
    protected static final int TYPE_HEADER = 1;
    // 定义底部的视图的类型，在列表中位于最底部
    protected static final int TYPE_FOOTER = 3;
    // 定义普通视图的类型，界面显示的主要内容的视图类型
    protected static final int TYPE_ITEM = 2;

    /**
     * Left null here; subclasses assign it, for example in their constructor, before inflating
     * views.
     */
    protected Context context;
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any viewType other than 1 or 3 goes to the item factory, including RecyclerView's
        // default type 0 when getItemViewType is not overridden.
        return viewType == TYPE_HEADER ? createHeaderViewHolder(parent, viewType) :
            viewType == TYPE_FOOTER ?
                    createFooterViewHolder(parent, viewType) :
                    /*TYPE_ITEM = 2*/
                    createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the type the holder was created with, so the cast below matches the holder that the
        // factory for that type returned.
        int type = holder.getItemViewType();
        switch (type) {
            case TYPE_HEADER:
                onBindHeaderViewHolder((H) holder, position);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder((F) holder, position);
                break;
            default:
                onBindItemViewHolder((I) holder, position);
        }
    }

    protected abstract F createFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract I createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract H createHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderViewHolder(H holder, int position);

    protected abstract void onBindFooterViewHolder(F holder, int position);

    protected abstract void onBindItemViewHolder(I holder, int position);

}
