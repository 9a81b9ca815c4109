/*
 * Keeps at most one IjkMediaPlayer. setVideoURI releases the old player and builds a new one. The
 * surface comes and goes with the TextureView's SurfaceTexture and is attached to whatever player
 * exists. Requests that arrive before preparation are held in isPrepared, isStartWanted and
 * mSeekWhenPrepared until the prepared callback replays them. Realtime and accurate-seek options
 * are read only while a player is built, so they must be set before setVideoURI. Listeners set on
 * the view are called from the player's own callbacks.
 */
package com.lanrelix.dvt.jieli.ui.widget.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video view that plays a URI (a file, an http or rtsp URL, or the local relay of a live stream)
 * through IjkMediaPlayer onto a TextureView. start() before the player is prepared starts it as
 * soon as it is. Touching the view shows or hides the attached IMediaController.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    private final TextureView mTextureView;
    /**
     * Wraps the current SurfaceTexture; null whenever the texture is not available.
     */
    private Surface mSurface;
    private IjkMediaPlayer mMediaPlayer;
    private Uri mUri;
    /**
     * True only between the player's prepared callback and the next release or stop.
     */
    private boolean isPrepared;
    /**
     * The last wish expressed by start or pause; completion, errors and stopPlayback clear it.
     */
    private boolean isStartWanted;
    /**
     * Milliseconds to seek to once prepared. 0 means none, so a seek to 0 requested early is not
     * replayed.
     */
    private int mSeekWhenPrepared;
    /**
     * Kept so that each newly built player starts at the last volume set.
     */
    private float mVolume = 1.0f;
    private boolean isRealtime;
    private boolean isAccurateSeek;
    private IMediaController mMediaController;
    private HudView mHudView;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // If openVideo ran before the texture existed, it skipped setSurface; this
                // attaches the surface later.
                mSurface = new Surface(surface);
                if (mMediaPlayer != null) mMediaPlayer.setSurface(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player lets go of the surface before it is dropped; returning true lets the
                // TextureView release the SurfaceTexture itself.
                if (mMediaPlayer != null) mMediaPlayer.setSurface(null);
                mSurface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // The texture always fills the frame, which is why setAspectRatio has nothing to do.
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        // A new URI forgets any pending seek but keeps isStartWanted, so start() called before
        // setVideoURI still plays once prepared.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (mUri == null) return;
        // Passing false keeps the start wish across the switch to the new player.
        release(false);
        isPrepared = false;
        IjkMediaPlayer player = new IjkMediaPlayer();
        if (isRealtime) {
            // For a live source, packet buffering is turned off and the format layer gets the
            // nobuffer flag, so frames are shown as they arrive.
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");
        }
        if (isAccurateSeek) player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        player.setOnPreparedListener(mp -> {
            isPrepared = true;
            if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(mp);
            // The seek is issued before start, so playback begins from the requested position.
            if (mSeekWhenPrepared != 0) seekTo(mSeekWhenPrepared);
            // start() now finds isPrepared true and starts the player for real.
            if (isStartWanted) start();
        });
        player.setOnCompletionListener(mp -> {
            isStartWanted = false;
            if (mMediaController != null) mMediaController.hide();
            if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mp);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            isStartWanted = false;
            // Returns true only when the view's listener says it handled the error; otherwise
            // false goes back to the player.
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        });
        player.setOnSeekCompleteListener(mp -> {
            if (mOnSeekCompleteListener != null) mOnSeekCompleteListener.onSeekComplete(mp);
        });
        // Stored before setDataSource, so after a failure the player stays held with isPrepared
        // false and the next release frees it.
        mMediaPlayer = player;
        try {
            player.setDataSource(getContext(), mUri);
            if (mSurface != null) player.setSurface(mSurface);
            player.setVolume(mVolume, mVolume);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            isStartWanted = false;
            // Every failure here reaches the listener as MEDIA_ERROR_UNKNOWN with extra 0,
            // whatever the exception was.
            if (mOnErrorListener != null) mOnErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
        // The controller is wired to each new player even when preparation failed.
        if (mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            mMediaController.setAnchorView(this);
            mMediaController.setEnabled(true);
        }
    }

    @Override
    public void start() {
        if (mMediaPlayer != null && isPrepared) mMediaPlayer.start();
        // The wish is recorded even without a prepared player, so the prepared callback can start
        // playback later.
        isStartWanted = true;
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null && isPrepared && mMediaPlayer.isPlaying()) mMediaPlayer.pause();
        isStartWanted = false;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            isPrepared = false;
        }
        isStartWanted = false;
    }

    /**
     * Releases the player. cleartargetstate also forgets that playback was wanted.
     */
    public void release(boolean cleartargetstate) {
        if (mMediaPlayer != null) {
            // reset is called before release.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            isPrepared = false;
        }
        if (cleartargetstate) isStartWanted = false;
    }

    /**
     * This view has no background play service, so there is nothing to stop.
     */
    public void stopBackgroundPlay() {
    }

    @Override
    public int getDuration() {
        // -1 means the duration is unknown because nothing is prepared.
        return mMediaPlayer != null && isPrepared ? (int) mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return mMediaPlayer != null && isPrepared ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (mMediaPlayer != null && isPrepared) {
            mMediaPlayer.seekTo(msec);
            // A seek that can be done now cancels any deferred one.
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && isPrepared && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // No real buffer level is read; any existing player reports 100.
        return mMediaPlayer != null ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        // Live streams refuse pause and both seek directions, so a bound controller hides those
        // actions.
        return !isRealtime;
    }

    @Override
    public boolean canSeekBackward() {
        return !isRealtime;
    }

    @Override
    public boolean canSeekForward() {
        return !isRealtime;
    }

    @Override
    public int getAudioSessionId() {
        // No audio session id is exposed.
        return 0;
    }

    public void setVolume(float volume) {
        mVolume = volume;
        // A player that already exists gets the change at once; otherwise openVideo applies
        // mVolume.
        if (mMediaPlayer != null) mMediaPlayer.setVolume(volume, volume);
    }

    /**
     * A live source: the player keeps no buffer and the controls do not pause or seek.
     */
    public void setRealtime(boolean realtime) {
        // Takes effect only at the next openVideo, because the player options are set when the
        // player is built.
        isRealtime = realtime;
    }

    public void setAccurateSeek(boolean accurateSeek) {
        isAccurateSeek = accurateSeek;
    }

    /**
     * The picture is always drawn on a TextureView, which the snapshot reads.
     */
    public void setUseTextureView(boolean useTextureView) {
    }

    /**
     * The picture always fills the view here, whatever the ratio asked for.
     */
    public void setAspectRatio(int aspectRatio) {
    }

    public void setMediaController(IMediaController controller) {
        if (mMediaController != null) mMediaController.hide();
        mMediaController = controller;
        // Without a player the controller is only stored, and openVideo wires it later; it is
        // enabled only if preparation has finished.
        if (controller != null && mMediaPlayer != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(isPrepared);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only touch down toggles the controller, and only while a player exists.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mMediaController != null && mMediaPlayer != null) {
            if (mMediaController.isShowing()) mMediaController.hide();
            else mMediaController.show();
        }
        // The touch still goes on to FrameLayout handling, whether or not it toggled the
        // controller.
        return super.onTouchEvent(ev);
    }

    /**
     * The frame shown now, or null when there is none yet.
     */
    public Bitmap getShortcut() {
        // getBitmap copies the texture's current frame at the view's size, so the result is a new
        // bitmap.
        return mTextureView.isAvailable() ? mTextureView.getBitmap() : null;
    }

    /**
     * Saves the frame shown now as a JPEG at path. False when there is no frame or it can't be
     * written.
     */
    public boolean snapshot(String path) {
        Bitmap bitmap = getShortcut();
        if (bitmap == null) return false;
        try (FileOutputStream out = new FileOutputStream(path)) {
            // JPEG at quality 100; the result of compress becomes the return value.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    public void setHudView(TableLayout tableLayout) {
        // A null table removes the HUD, and getHudView then returns null.
        mHudView = tableLayout == null ? null : new HudView(tableLayout);
    }

    public HudView getHudView() {
        return mHudView;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    /**
     * A table of debug figures over the video: one row a label (a string resource) and its value.
     */
    public static final class HudView {
        private final TableLayout mTable;

        HudView(TableLayout table) {
            mTable = table;
        }

        public void setRowValue(int labelRes, String value) {
            // Each value view is tagged with its label resource id, so this finds an existing row.
            // The first call for a label builds the row, and later calls with the same label only
            // replace the text.
            TextView valueView = mTable.findViewWithTag(labelRes);
            if (valueView == null) {
                TableRow row = new TableRow(mTable.getContext());
                TextView label = new TextView(mTable.getContext());
                label.setText(labelRes);
                valueView = new TextView(mTable.getContext());
                valueView.setTag(labelRes);
                row.addView(label);
                row.addView(valueView);
                mTable.addView(row);
            }
            valueView.setText(value);
        }
    }
}
