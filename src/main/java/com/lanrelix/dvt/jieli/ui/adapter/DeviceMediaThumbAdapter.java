/*
 * Feeds a strip of thumbnails for media on the connected device. Pictures are loaded over HTTP
 * from the client's address on port 8080, and videos are shown only when their thumbnail is
 * already cached. Some methods keep a placeholder FileInfo with a null path at the end of the
 * list, while the NoDefault variants and clearAll leave it out. The single-item add methods put
 * new files at the front and cap the list. Cell size is worked out once from the screen width, for
 * four cells per row at 16:9, and shared by every holder.
 */
package com.lanrelix.dvt.jieli.ui.adapter;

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
import com.lanrelix.dvt.jieli.ui.MainApplication;
import com.lanrelix.dvt.jieli.util.AppUtils;
import com.lanrelix.dvt.jieli.util.TimeFormat;
import com.kailong.dvt.R;

import java.util.ArrayList;
import java.util.List;

import org.mom.imageloader.core.ImageLoader;
import org.mom.imageloader.core.model.UriInfo;

public class DeviceMediaThumbAdapter extends RecyclerView.Adapter<DeviceMediaThumbAdapter.ViewHolder>{

    private com.lanrelix.dvt.jieli.interfaces.OnItemClickListener mOnItemClickListener;
    /**
     * Captured at construction, so a later change of client address is not seen by this instance.
     */
    private String ip = null;
    private final List<FileInfo> sortedList = new ArrayList<>();
    /**
     * Static and shared by all instances. -1 means not yet computed.
     */
    private static int picWidth = -1;
    private static int picHeight = -1;

    public DeviceMediaThumbAdapter() {
        ip = ClientManager.getClient().getAddress();
        sortedList.add(addSpecialThumb());
    }

    public DeviceMediaThumbAdapter(boolean hasThumb) {
        ip = ClientManager.getClient().getAddress();
        if (hasThumb) {
            sortedList.add(addSpecialThumb());
        }
    }

    /**
     * Replaces the contents and adds the placeholder at the end. Does not notify, and a null list
     * throws from addAll.
     */
    public void addData(List<FileInfo> list1) {
        sortedList.clear();
        sortedList.addAll(list1);
        // 添加一张空图
        sortedList.add(sortedList.size(), addSpecialThumb());
    }

    public void addData(FileInfo fileInfo) {
        int size = sortedList.size();
        // When over 100, removes the second-to-last entry, the oldest file, so the placeholder
        // stays last. At 101 entries, index 99 is removed and the new file added, leaving 101.
        if (size > 100) {
            sortedList.remove(size - 2);
        }else if (size<=0){
            // 添加一张空图
            sortedList.add(addSpecialThumb());
        }
        sortedList.add(0, fileInfo);
    }

    public void addDataNoDefault(List<FileInfo> list1) {
        sortedList.clear();
        sortedList.addAll(list1);
    }

    public void addDataNoDefault(FileInfo fileInfo) {
        int size = sortedList.size();
        // Without a placeholder the last entry is the oldest file, and it is dropped once size
        // exceeds 100.
        if (size > 100) {
            sortedList.remove(size - 1);
        }
        sortedList.add(0, fileInfo);
    }

    /**
     * The null path is the marker onBindViewHolder checks to draw the placeholder image.
     */
    private FileInfo addSpecialThumb() {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setPath(null);
        return fileInfo;
    }

    public List<FileInfo> getList(){
        return sortedList;
    }

    public void clear(){
        if(sortedList != null){
            sortedList.clear();
            // 添加一张空图
            sortedList.add(addSpecialThumb());
        }
    }

    /**
     * Unlike clear(), leaves the list empty with no placeholder.
     */
    public void clearAll(){
        if(sortedList != null){
            sortedList.clear();
        }
    }

    /**
     * Returns null for an empty list or a position past the end.
     */
    public Object getItem(int position){
        if(sortedList == null || sortedList.size() <= 0)
            return null;
        if(position >=sortedList.size())
            return null;

        return sortedList.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if(sortedList != null)
            return sortedList.size();

        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The listener gets only the position read at click time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }
        if(sortedList == null)
            return;

        FileInfo fileInfo = sortedList.get(position);
        if (fileInfo == null) {
            return;
        }
        // Placeholder entry: hides the video overlay and shows the picture placeholder.
        if (fileInfo.getPath() == null) {
            holder.rlVideoInfoLayout.setVisibility(View.GONE);
            holder.ivPicture.setImageResource(R.drawable.pic_placeholder);
            return;
        }
        if (fileInfo.isVideo()) {
            // Only a cached video thumbnail is shown, requested by key alone with no URL.
            // Otherwise the video placeholder is drawn.
            boolean isCached = ImageLoader.getInstance().isCached(fileInfo.generateKey());
            if(isCached){
                holder.rlVideoInfoLayout.setVisibility(View.VISIBLE);
                holder.tvTime.setText(TimeFormat.getTimeFormatValue(fileInfo.getDuration()));
                UriInfo info = new UriInfo();
                info.setKey(fileInfo.generateKey());
                ImageLoader.getInstance().displayImage(holder.ivPicture, info);
            }else{
                holder.rlVideoInfoLayout.setVisibility(View.GONE);
                holder.ivPicture.setImageResource(R.drawable.video_placeholder);
            }
        } else {
            // The placeholder is set first, so it shows until the loader fills the image from the
            // device URL.
            holder.rlVideoInfoLayout.setVisibility(View.GONE);
            holder.ivPicture.setImageResource(R.drawable.pic_placeholder);
            String url = AppUtils.formatUrl(ip, 8080, fileInfo.getPath());
            UriInfo info = new UriInfo();
            info.setKey(fileInfo.generateKey());
            info.setUrl(url);
            ImageLoader.getInstance().displayImage(holder.ivPicture, info);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivPicture;
        private final TextView tvTime;
        private final RelativeLayout rlVideoInfoLayout;

        ViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.item_image_iv);
            // Computed on the first holder only. With a 1080 px screen and 2 dp = 6 px, width is
            // (1080 − 30) / 4 = 262 and height is 262 × 9 / 16 = 147.
            if (picWidth < 0 && picHeight < 0){
                //2:每个item间隔2dp,4:item一行4个，5:图片间隔数量
                picWidth = (AppUtils.getScreenWidth(MainApplication.getApplication()) - AppUtils.dp2px(MainApplication.getApplication(),2) * 5) / 4;
                //16:9比例
                picHeight = picWidth * 9 / 16;
            }
            // Fixed 16:9 box, and FIT_XY stretches each image to fill it exactly.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(picWidth, picHeight);
            ivPicture.setLayoutParams(layoutParams);
            ivPicture.setScaleType(ImageView.ScaleType.FIT_XY);
            tvTime = itemView.findViewById(R.id.item_image_duration);
            rlVideoInfoLayout = itemView.findViewById(R.id.item_image_video_layout);
        }
    }

    public void setOnItemClickListener(com.lanrelix.dvt.jieli.interfaces.OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

}
