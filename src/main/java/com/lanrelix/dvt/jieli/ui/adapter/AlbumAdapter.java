/*
 * Shows a grid of photo and video thumbnails from FileInfo entries, with a duration overlay for
 * videos and a checkbox per item in edit mode. Each bind builds a cache key and URL and hands them
 * to ImageLoader. Local SD card files and files on the connected Wi-Fi device get different URLs.
 * Callers refill it with clear() followed by addData(), and only clear() notifies. In edit mode a
 * tap flips the item's selection and redraws it before the listener is told.
 */
package com.lanrelix.dvt.jieli.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelix.dvt.jieli.bean.FileInfo;
import com.lanrelix.dvt.jieli.tool.ClientManager;
import com.lanrelix.dvt.jieli.util.AppUtils;
import com.lanrelix.dvt.jieli.util.Dbug;
import com.lanrelix.dvt.jieli.util.TimeFormat;
import com.kailong.dvt.R;

import java.util.ArrayList;
import java.util.List;

import org.mom.imageloader.core.ImageLoader;
import org.mom.imageloader.core.model.UriInfo;

/**
 * 图片或视频适配器
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder>{

    private final String tag = getClass().getSimpleName();
    private final List<FileInfo> mDataList = new ArrayList<>();
    private final Context mContext;
    /**
     * Changed through setEditMode without a notify, so the new mode shows only when rows are next
     * bound.
     */
    private boolean isEditMode;
    private OnItemClickListener<FileInfo> mOnItemClickListener;
    /**
     * Package-private, so instances come from this package, as DateSectionAdapter creates them.
     */
    AlbumAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.album_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Listeners are attached only when one is already set at bind time, so holders bound
        // before setOnItemClickListener have no click handling until they are bound again.
        if(mOnItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, because the position captured at bind may
                    // be stale once items move.
                    int position = holder.getLayoutPosition();
                    if(isEditMode){
                        // Flips selection and redraws this cell first, so the listener below
                        // already sees the new selected state.
                        mDataList.get(position).setSelected(!mDataList.get(position).isSelected());
                        notifyItemChanged(position);
                    }
                    mOnItemClickListener.onItemClick(v,mDataList.get(position),position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(v,mDataList.get(position),position);
                    // Returning true consumes the long press, so a normal click does not also
                    // fire.
                    return true;
                }
            });
        }

        FileInfo fileInfo = mDataList.get(position);
        // A null entry leaves the recycled holder showing whatever it last displayed.
        if (fileInfo == null){
            return;
        }
        // A null path marks a placeholder entry. It gets a gray image and returns before the video
        // overlay and checkbox are updated.
        if (fileInfo.getPath() == null){
            holder.img.setImageResource(R.mipmap.ic_gallery_gary);
            return;
        }

        if (fileInfo.isVideo()){
            holder.rlVideoInfo.setVisibility(View.VISIBLE);
            holder.ivVideoFlag.setVisibility(View.VISIBLE);
            holder.tvDuration.setText(TimeFormat.getTimeFormatValue(fileInfo.getDuration()));
        } else {
            holder.rlVideoInfo.setVisibility(View.GONE);
            holder.ivVideoFlag.setVisibility(View.GONE);
        }
        UriInfo info = new UriInfo();
        info.setKey(fileInfo.generateKey());
        String url = null;
        if (fileInfo.getSource() == 1) {
            //SD卡本地文件
            url = "file://" + fileInfo.getPath();
        } else if (fileInfo.getSource() == 0) {
            //WIFI设备文件
            url = AppUtils.formatUrl(ClientManager.getClient().getAddress(), 8080, fileInfo.getPath());
        } else {
            Dbug.e(tag, "Not support the source:" + fileInfo.getSource());
        }
        info.setUrl(url);
        ImageLoader.getInstance().displayImage(holder.img, info);
        // The checkbox is shown only in edit mode, and its image follows the item's selected flag.
        if (isEditMode){
            holder.ivSelectState.setVisibility(View.VISIBLE);
            if (fileInfo.isSelected()){
                holder.ivSelectState.setImageResource(R.mipmap.ic_dvt_checkbox_check);
            } else
                holder.ivSelectState.setImageResource(R.mipmap.ic_dvt_checkbox_uncheck);
        } else
            holder.ivSelectState.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Notifies, which addData does not. Pairing clear() then addData() lets one refresh pick up
     * the new list.
     */
    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    void addData(List<FileInfo> dataList) {
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
    }

    /**
     * Out-of-range positions are ignored. No notify is sent, so the caller must update the view.
     */
    public void remove(int position){
        if(position < 0 || position >= mDataList.size()) return;
        FileInfo fileInfo = mDataList.remove(position);
        if(fileInfo != null){
            Dbug.i(tag, "mDataList del file -> name= "+fileInfo.getPath());
        }

    }

    /**
     * Returns null instead of throwing for a position outside the list.
     */
    public FileInfo getItem(int position){
        if(position < 0 || position >= mDataList.size()) return null;
        return mDataList.get(position);
    }

    void setEditMode(boolean isEditMode){
        this.isEditMode = isEditMode;
    }

    public void setOnItemClickListener(OnItemClickListener<FileInfo> onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView img;
        private final ImageView ivSelectState;
        private final RelativeLayout rlVideoInfo;
        private final TextView tvDuration;
        private final ImageView ivVideoFlag;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.cover_image);
            ivSelectState = itemView.findViewById(R.id.item_media_select_state);
            rlVideoInfo = itemView.findViewById(R.id.item_media_video_layout);
            tvDuration = itemView.findViewById(R.id.item_media_duration);
            ivVideoFlag = itemView.findViewById(R.id.item_media_video_state);
        }
    }

}
