/*
 * Backs a RecyclerView strip of video files held as FileInfo items, drawing each as a cover
 * thumbnail with its duration and, for the selected item, its size. Callers fill the list through
 * addData, which keeps single additions newest first, and read items back by position. A tap goes
 * through setChoosePosition, which stores the index, tells the registered listener and rebinds
 * every row so the old and new selection both redraw. When the adapter is not local, rows also
 * show a downloaded badge that updateItemProgressByName switches on by file name.
 */
package com.lanrelix.dvt.module.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrelix.dvt.ext.FileInfoImageCoverExt;
import com.lanrelix.dvt.jieli.bean.FileInfo;
import com.lanrelix.dvt.jieli.interfaces.OnItemClickListener;
import com.lanrelix.dvt.jieli.util.Dbug;
import com.lanrelix.dvt.jieli.util.FileUtil;
import com.lanrelix.dvt.jieli.util.TimeFormat;
import com.kailong.dvt.R;
import com.fenvoza.zbasemodule.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalVideoItemAdapter extends RecyclerView.Adapter<LocalVideoItemAdapter.ViewHolder> {
    private final String tag = getClass().getSimpleName();

    private final List<FileInfo> mDataList = new ArrayList<>();
    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private int mPosition = -1;
    /**
     * Index of the highlighted row; starts at 0, so the first item is drawn as selected until a
     * tap changes it.
     */
    private int choosePosition = 0;
    /**
     * When true the downloaded badge is always hidden; when false it follows each item's download
     * progress.
     */
    private boolean isLocal = true;

    public LocalVideoItemAdapter(Context context) {
        this.mContext = context;
    }

    public int getChoosePosition() {
        return choosePosition;
    }

    /**
     * The listener is told before the rebind, so it already sees the new index through
     * getChoosePosition; a full rebind is used because both the old and new selected rows change
     * size and background.
     */
    public void setChoosePosition(int choosePosition) {
        this.choosePosition = choosePosition;
        if (null != mOnItemClickListener) {
            mOnItemClickListener.onItemClick(choosePosition);
        }
        notifyDataSetChanged();
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends without sorting, duplicate checks or notifying; the caller must trigger the refresh.
     */
    public void addData(List<FileInfo> list) {
        if (null != list) {
            mDataList.addAll(list);
        }
    }

    /**
     * Skips null and items already present by equals. The list is re-sorted only when the new
     * start time is later than the previous last item's, or that item has none; an older item just
     * stays at the end. Example: start times [5, 3] plus 4 sorts to [5, 4, 3]; adding 1 instead
     * only appends. No notify is sent.
     */
    public void addData(FileInfo info) {
        if (null == info || mDataList.contains(info)) {
            Dbug.i(tag, "add data failed. info : " + info);
            return;
        }
        mDataList.add(info);

        if (mDataList.size() > 1 && info.getStartTime() != null) {
            if ((mDataList.get(mDataList.size() - 2)).getStartTime() == null
                    || (mDataList.get(mDataList.size() - 2)).getStartTime().compareTo(info.getStartTime()) < 0) {
                Collections.sort(mDataList, new Comparator<FileInfo>() {
                    @Override
                    public int compare(FileInfo o1, FileInfo o2) {
                        // Items without a start time sort after those with one, and two such items
                        // compare equal.
                        if (o1.getStartTime() == null || o2.getStartTime() == null) {
                            return o1.getStartTime() == null ? (o2.getStartTime() == null ? 0 : 1) : -1;
                        }
                        return o2.getStartTime().compareTo(o1.getStartTime());
                    }
                });
            }
        }
    }

    /**
     * Every item with a matching name is marked fully downloaded and its row refreshed.
     */
    public void updateItemProgressByName(String fileName) {
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getName().equals(fileName)) {
                mDataList.get(i).setDownloadProgress(100);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Out-of-range positions are ignored; no notify is sent and choosePosition is not shifted, so
     * the caller handles both.
     */
    public void remove(int position) {
        if (position < 0 || position >= mDataList.size()) {
            return;
        }
        FileInfo info = mDataList.remove(position);
        if (info != null) {
            Dbug.i(tag, "mDataList del file -> name= " + info.getName() + "   time=" + info.getCreateTime());
        }
    }

    /**
     * Returns the live backing list, so edits through it skip the duplicate check and sorting in
     * addData.
     */
    public List<FileInfo> getDataList() {
        return mDataList;
    }

    public FileInfo getItem(int position) {
        if (position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(
                R.layout.item_dvt_playback_video, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        // Listeners are attached only if one is registered at bind time, and they read
        // getLayoutPosition at click time, so a row that moved since binding reports where it is
        // now.
        if (null != mOnItemClickListener) {
            viewHolder.itemView.setOnClickListener(v -> {
                setChoosePosition(viewHolder.getLayoutPosition());
            });
            viewHolder.itemView.setOnLongClickListener(v -> {
                final int pos = viewHolder.getLayoutPosition();
                mOnItemClickListener.onItemLongClick(pos);
                return true;
            });
        }

        final FileInfo info = mDataList.get(position);
        if (info == null) {
            return;
        }

        // A pathless item gets the placeholder and skips the rest, leaving size, selection and
        // badge views as they were.
        if (info.getPath() == null) {
            viewHolder.img.setImageResource(R.drawable.video_placeholder);
            return;
        }

        // Selected row grows to 80x60 dp and shows its size; others are 60x60 dp with size
        // INVISIBLE so it keeps its space. Setting the params back forces a relayout.
        ViewGroup.LayoutParams layoutParams = viewHolder.fRoot.getLayoutParams();
        if (position == getChoosePosition()) {
            layoutParams.width = UIUtils.INSTANCE.dp2px(80);
            layoutParams.height = UIUtils.INSTANCE.dp2px(60);
            viewHolder.txtSize.setVisibility(View.VISIBLE);
            viewHolder.fRoot.setBackgroundResource(R.drawable.shape_cover_selected);
        } else {
            layoutParams.width = UIUtils.INSTANCE.dp2px(60);
            layoutParams.height = UIUtils.INSTANCE.dp2px(60);
            viewHolder.txtSize.setVisibility(View.INVISIBLE);
            viewHolder.fRoot.setBackgroundResource(R.drawable.shape_cover_normal);
        }
        viewHolder.fRoot.setLayoutParams(layoutParams);

        // 显示文件大小
        viewHolder.txtSize.setText(FileUtil.getFormatSize(info.getSize()));
        viewHolder.txtTotalTime.setText(TimeFormat.getTimeFormatValue(info.getDuration()));

        // The badge shows only for non-local lists with progress exactly 100.
        if (!isLocal) {
            // 显示已经下载
            if (info.getDownloadProgress() == 100) {
                viewHolder.downloadStatus.setVisibility(View.VISIBLE);
            } else {
                viewHolder.downloadStatus.setVisibility(View.GONE);
            }
        } else {
            viewHolder.downloadStatus.setVisibility(View.GONE);
        }
        FileInfoImageCoverExt.INSTANCE.coverImageView(viewHolder.img, info);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtTotalTime;
        private final TextView txtSize;
        private final ImageView img;
        private final FrameLayout fRoot;
        private final TextView downloadStatus;

        ViewHolder(View itemView) {
            super(itemView);
            txtTotalTime = itemView.findViewById(R.id.txtTotalTime);
            txtSize = itemView.findViewById(R.id.txtSize);
            img = itemView.findViewById(R.id.cover_image);
            fRoot = itemView.findViewById(R.id.fRoot);
            downloadStatus = itemView.findViewById(R.id.item_media_down_status);
        }
    }
}
