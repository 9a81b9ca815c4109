/*
 * Lists DateBean sections: each row shows a date label above a three-column grid backed by its own
 * nested AlbumAdapter. Every position reports TYPE_ITEM, so the null-returning header and footer
 * factories and the empty bind methods are never reached. At bind time each row's grid is refilled
 * with that section's files and receives the current edit mode. setEditMode re-binds all rows, so
 * every grid gets the new mode.
 */
package com.lanrelix.dvt.jieli.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelix.dvt.jieli.bean.DateBean;
import com.lanrelix.dvt.jieli.bean.FileInfo;
import com.kailong.dvt.R;

import java.util.ArrayList;
import java.util.List;

public class DateSectionAdapter extends AbstractAdapter<DateSectionAdapter.HeaderViewHolder,
        DateSectionAdapter.ItemViewHolder, DateSectionAdapter.FooterViewHolder> {

    /**
     * getData returns this live list, so outside changes show up on the next bind.
     */
    private final List<DateBean> dataList = new ArrayList<>();
    private boolean isEditMode;
    private OnItemClickListener<FileInfo> mOnItemClickListener;

    public DateSectionAdapter(Context context) {
        // Fills the inherited context used to inflate rows and to create the nested adapters.
        this.context = context;
    }
    
    @Override
    protected DateSectionAdapter.ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_date_album, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void onBindHeaderViewHolder(DateSectionAdapter.HeaderViewHolder holder, int position) {
        
    }

    @Override
    protected void onBindFooterViewHolder(DateSectionAdapter.FooterViewHolder holder, int position) {
        
    }

    @Override
    protected void onBindItemViewHolder(DateSectionAdapter.ItemViewHolder holder, int position) {
        holder.textView.setText(dataList.get(position).date);
        AlbumAdapter albumAdapter;
        // A nested adapter is created once per holder and reused after recycling. The listener is
        // passed only when it is created, so a later setOnItemClickListener reaches only grids
        // created after that call.
        if (holder.gridView.getAdapter() == null) {
            albumAdapter = new AlbumAdapter(context);
            holder.gridView.setAdapter(albumAdapter);
            albumAdapter.setOnItemClickListener(mOnItemClickListener);
        } else {
            albumAdapter = (AlbumAdapter) holder.gridView.getAdapter();
        }
        // clear() notifies the nested grid, and the data and edit mode set just after are drawn on
        // its next layout pass.
        albumAdapter.clear();
        albumAdapter.addData(dataList.get(position).itemList);
        albumAdapter.setEditMode(isEditMode);
    }
    

    @Override
    protected DateSectionAdapter.HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        // Returning null is harmless only while getItemViewType never returns TYPE_HEADER.
        return null;
    }

    @Override
    protected DateSectionAdapter.FooterViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Every section is a plain item, with no header or footer rows.
        return TYPE_ITEM;
    }

    
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        RecyclerView gridView;

        ItemViewHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.item_album_image);
            textView = itemView.findViewById(R.id.item_date_text);
            // Three thumbnails per grid row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 3);
            gridView.setLayoutManager(gridLayoutManager);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Also empties each section's itemList, changing DateBean objects the caller may still hold.
     * No notify is sent.
     */
    public void clearData() {
        for (DateBean dateBean : dataList) {
            dateBean.itemList.clear();
        }
        dataList.clear();
    }

    /**
     * Appends without notifying. A null list throws from addAll.
     */
    public void addData(List<DateBean> data) {
        dataList.addAll(data);
    }

    public List<DateBean> getData() {
        return dataList;
    }

    public boolean getEditMode() {
        return isEditMode;
    }

    /**
     * Notifies so every row is bound again and passes the new mode to its nested grid.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<FileInfo> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    
}
