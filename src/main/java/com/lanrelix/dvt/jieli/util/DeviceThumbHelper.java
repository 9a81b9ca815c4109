/*
 * Keeps one shared helper that gets video cover and frame thumbnails from the connected device. A
 * caller's request is wrapped in a ThumbRequest and put on videoThumbQueueTask, which hands it to
 * requestRequestCallback. The handler sends the command through ClientManager and, once the send
 * succeeds, stores the request in thumbRequest. The device then posts a CmdInfo whose status is
 * "0", and onCommand opens the VideoThumbnail connection. Each frame it receives is matched to the
 * first remaining file in thumbRequest, and the result is posted to the listener through
 * HandlerUtil. When the device signals completion, clear() closes the connection and wakes the
 * queue so it can go on.
 */
package com.lanrelix.dvt.jieli.util;

import android.text.TextUtils;

import com.lanrelix.dvt.jieli.bean.FileInfo;
import com.lanrelix.dvt.jieli.device.cmd.CommandBus;
import com.lanrelix.dvt.jieli.device.cmd.IObserver;
import com.lanrelix.dvt.jieli.device.thumb.OnRequestListener;
import com.lanrelix.dvt.jieli.device.thumb.RequestCallback;
import com.lanrelix.dvt.jieli.device.thumb.ThumbRequest;
import com.lanrelix.dvt.jieli.device.thumb.VideoThumbQueueTask;
import com.lanrelix.dvt.jieli.tool.ClientManager;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.model.PictureInfo;
import com.jieli.lib.dv.control.player.OnCompletedListener;
import com.jieli.lib.dv.control.player.OnFrameListener;
import com.jieli.lib.dv.control.player.VideoThumbnail;
import com.jieli.media.codec.FrameCodec;
import com.jieli.media.codec.bean.MediaMeta;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered on CommandBus in prepare(), so it sees every CmdInfo the bus delivers until destroy()
 * unregisters it.
 */
public final class DeviceThumbHelper implements IObserver<CmdInfo> {
    private final String tag = getClass().getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance() never hands out a half-built helper;
     * destroy() sets it back to null.
     */
    private volatile static DeviceThumbHelper instance;

    /**
     * The first call runs the constructor, which calls prepare(). That registers for commands and
     * starts the queue task before any request is accepted.
     */
    public static DeviceThumbHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceThumbHelper.class) {
                if (instance == null) instance = new DeviceThumbHelper();
            }
        }
        return instance;
    }

    private VideoThumbnail mVideoThumbnail;
    private VideoThumbQueueTask videoThumbQueueTask;
    private FrameCodec mFrameCodec;
    /**
     * Holds the request whose images are arriving now. Only the send callbacks set it, and
     * onCompleteCallback removes one entry from its list for each image delivered.
     */
    private ThumbRequest thumbRequest;

    private DeviceThumbHelper() {
        prepare();
    }

    @Override
    public void onCommand(CmdInfo cmdInfo) {
        // Both topics are handled the same way. A params map with status "0" opens the receiving
        // connection; a missing map or any other status is only logged.
        if ("MULTI_COVER_FIGURE".equals(cmdInfo.getTopic())) {//- 多视频封面
            //0 准备获取视频封面数据
            if (null != cmdInfo.getParams() && "0".equals(cmdInfo.getParams().get("status"))) {
                Dbug.w(tag, "-MULTI_VIDEO_COVER- ready " + cmdInfo);
                createConnection();
            } else {
                Dbug.w(tag, "-MULTI_VIDEO_COVER- complete");
            }
        } else if ("THUMBNAILS".equals(cmdInfo.getTopic())) {//- 视频缩略图数据
            if (null != cmdInfo.getParams() && "0".equals(cmdInfo.getParams().get("status"))) {
                Dbug.w(tag, "-Frame THUMBNAILS- ready");
                createConnection();
            } else {
                Dbug.w(tag, "-Frame THUMBNAILS- complete");
            }
        }
    }

    /***
     * 请求视频 制定帧 缩略图
     */
    public void requestVideoFrameThumb(FileInfo videoFile, OnRequestListener<FileInfo> listener) {
        List<FileInfo> fileList = new ArrayList<>();
        fileList.add(videoFile);
        // The true flag sets requestFrameThumb, which is what makes onRequest route this request
        // to handleFrameThumbRequest.
        ThumbRequest request = new ThumbRequest(fileList, true, listener);
        videoThumbQueueTask.add(request);
    }

    /**
     * 请求视频封面
     */
    public void requestVideoCoverThumb(FileInfo fileInfo, OnRequestListener<FileInfo> listener) {
        List<FileInfo> fileList = new ArrayList<>();
        fileList.add(fileInfo);
        // A single file is wrapped in a one-item list so that it shares the list path below.
        requestVideoCoverThumb(fileList, listener);
    }

    /**
     * 请求视频封面
     */
    public void requestVideoCoverThumb(List<FileInfo> fileInfoList, OnRequestListener<FileInfo> listener) {
        ThumbRequest request = new ThumbRequest(fileInfoList, listener);
        Dbug.i(tag, "requestVideoCoverThumb videoThumbQueueTask.add. isRunning=" + videoThumbQueueTask.isRunning());
        videoThumbQueueTask.add(request);
    }

    private void prepare() {
        CommandBus.getInstance().register(this);
        if (null == mVideoThumbnail) mVideoThumbnail = new VideoThumbnail();
        if (null == mFrameCodec) mFrameCodec = new FrameCodec();
        // Field initializers run before the constructor body, so requestRequestCallback and the
        // listener fields are already set when prepare() uses them.
        videoThumbQueueTask = new VideoThumbQueueTask(requestRequestCallback);
        videoThumbQueueTask.start();
    }

    private void createConnection() {
        String ip = ClientManager.getClient().getAddress();
        // If creating the connection fails, it is closed and created once more before the
        // listeners are attached.
        if (!mVideoThumbnail.create(2226, ip)) {
            Dbug.w(tag, "Close again");
            mVideoThumbnail.close();
            mVideoThumbnail.create(2226, ip);
        }
        mVideoThumbnail.setOnFrameListener(onFrameReceivedListener);
        mVideoThumbnail.setOnCompletedListener(onCompletedListener);
        // onStart fires only when a request has already been accepted through a successful send.
        if (null != thumbRequest && null != thumbRequest.listener) thumbRequest.listener.onStart();
    }

    private final RequestCallback<ThumbRequest> requestRequestCallback = new RequestCallback<ThumbRequest>() {
        @Override
        public boolean onRequest(ThumbRequest request) {
            Dbug.i(tag, "requestRequestCallback onRequest");
            if (request.requestFrameThumb) {
                return handleFrameThumbRequest(request);
            } else {
                return handleCoverThumbRequest(request);
            }
        }
    };

    /**
     * Synchronized with handleCoverThumbRequest, so only one send is set up at a time. A null or
     * empty list returns false, and only the first file is used.
     */
    private synchronized boolean handleFrameThumbRequest(ThumbRequest request) {
        if (null == request || null == request.list || request.list.size() <= 0)
            return false;
        Dbug.i(tag, "handleFrameThumbRequest");
        FileInfo fileInfo = request.list.get(0);
        ClientManager.getClient().tryToRequestVideoContentThumbnail(fileInfo.getPath(), fileInfo.getOffset(), 1000, 1, new SendResponse() {
            @Override
            public void onResponse(Integer responseCode) {
                // thumbRequest is recorded only when the response code is 1. Otherwise frames that
                // arrive later find no request, and onCompleteCallback just logs.
                if (responseCode != 1) {
                    Dbug.e(tag, "Send failed");
                } else {
                    thumbRequest = request;
                }
            }
        });
        return true;
    }

    /**
     * Non-video entries are dropped. For example, [photo, videoA, videoB] sends two paths. If no
     * entry is a video, nothing is sent and false is returned.
     */
    private synchronized boolean handleCoverThumbRequest(ThumbRequest request) {
        List<String> list = new ArrayList<>();
        List<FileInfo> videoList = new ArrayList<>();
        for (FileInfo fileInfo : request.list) {
            if (fileInfo.isVideo()) {
                list.add(fileInfo.getPath());
                videoList.add(fileInfo);
            }
        }
        if (list.size() <= 0) return false;
        Dbug.i(tag, "handleRequest:" + list.size());
        ClientManager.getClient().tryToRequestVideoCover(list, new SendResponse() {
            @Override
            public void onResponse(Integer responseCode) {
                if (responseCode != 1) {
                    Dbug.e(tag, "Send failed");
                } else {
                    Dbug.e(tag, "Send OK");
                    // The stored request holds only the filtered videos, so each received image is
                    // paired with the next remaining video entry rather than a skipped photo.
                    thumbRequest = new ThumbRequest(videoList, request.listener);
                }
            }
        });
        return true;
    }

    private final OnFrameListener onFrameReceivedListener = new OnFrameListener() {
        @Override
        public void onFrame(byte[] data, PictureInfo mediaInfo) {
            // A null payload or null info counts as a failure for the current request, and no
            // entry is removed from its list.
            if (null == data || null == mediaInfo) {
                Dbug.e(tag, "onFrame: object is null");
                onFailureCallback("Received frame error");
                return;
            }
            String path = mediaInfo.getPath();
            Dbug.i(tag, "onFrameReceivedListener: mediaInfo =" + mediaInfo.toString());
            // A path ending in ".AVI" or ".avi" (only those two spellings) delivers the bytes
            // unchanged. Any other path needs a positive width and height and goes through
            // FrameCodec, whose result arrives later in onFrameCodecListener.
            if (!TextUtils.isEmpty(path) && (path.endsWith(".AVI") || path.endsWith(".avi"))) {
                onCompleteCallback(data);
            } else {
                int tempWidth = mediaInfo.getWidth(), tempHeight = mediaInfo.getHeight();
                if (tempWidth > 0 && tempHeight > 0) {
                    // The codec listener is set again before every conversion, which is what
                    // routes the JPEG or the error back into this helper.
                    mFrameCodec.setOnFrameCodecListener(onFrameCodecListener);
                    if (!mFrameCodec.convertToJPG(data, tempWidth, tempHeight, path)) {
                        Dbug.e(tag, "-convertToJPG- fail!!");
                    } else {
                        Dbug.i(tag, "-convertToJPG- success");
                    }
                } else {
                    Dbug.e(tag, "Error:width&height=" + tempWidth + " + " + tempHeight);
                    onFailureCallback("The width and height of frame incorrect");
                }
            }
        }
    };

    /**
     * thumbRequest is checked both before posting and inside the Runnable, because a later send
     * can replace it in between. With three entries, the first image removes entry one and leaves
     * two.
     */
    private void onCompleteCallback(byte[] data) {
        if (null != thumbRequest && thumbRequest.list.size() > 0) {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (null != thumbRequest && thumbRequest.list.size() > 0) {
                        FileInfo info = thumbRequest.list.remove(0);
                        Dbug.e(tag, "thumbRequests left size:" + thumbRequest.list.size());
                        thumbRequest.listener.onCompleted(info, data);
                    } else {
                        Dbug.e(tag, "thumbRequests is null");
                    }
                }
            });
        } else {
            Dbug.e(tag, "thumbRequests is null!!");
        }
    }

    /**
     * A failure is reported to the current listener but leaves its list unchanged, so the next
     * image still pairs with the same file.
     */
    private void onFailureCallback(final String msg) {
        if (null != thumbRequest && null != thumbRequest.listener) {
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    if (null != thumbRequest && null != thumbRequest.listener) {
                        thumbRequest.listener.onFailure(msg);
                    }
                }
            });
        }
    }


    /**
     * The device's end-of-data signal closes the connection and lets the queue take its next
     * request.
     */
    private final OnCompletedListener onCompletedListener = () -> {
        Dbug.i(tag, "Receive data from device completed...");
        clear();
    };

    private final FrameCodec.OnFrameCodecListener onFrameCodecListener = new FrameCodec.OnFrameCodecListener() {
        @Override
        public void onCompleted(byte[] bits, MediaMeta mediaMeta) {
            onCompleteCallback(bits);
        }

        @Override
        public void onError(String msg) {
            onFailureCallback(msg);
        }
    };

    public void clear() {
        if (null != mVideoThumbnail) mVideoThumbnail.close();
        if (null != videoThumbQueueTask) videoThumbQueueTask.wake();
    }

    /**
     * Stops the queue, releases the player and codec, and unregisters. Resetting instance makes
     * the next getInstance() build a fresh helper through prepare().
     */
    public void destroy() {
        Dbug.i(tag, "destroy.... ");
        if (null != videoThumbQueueTask) {
            videoThumbQueueTask.stopRunning();
            videoThumbQueueTask = null;
        }
        if (null != mVideoThumbnail) {
            mVideoThumbnail.release();
            mVideoThumbnail = null;
        }
        if (null != mFrameCodec) {
            mFrameCodec.setOnFrameCodecListener(null);
            mFrameCodec.destroy();
            mFrameCodec = null;
        }
        CommandBus.getInstance().unregister(this);
        instance = null;
    }
}
