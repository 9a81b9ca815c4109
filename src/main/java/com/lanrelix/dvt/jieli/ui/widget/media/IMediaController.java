/*
 * Mirrors the show, hide and player-binding calls of the platform MediaController. IjkVideoView
 * binds itself as the MediaPlayerControl and toggles show and hide on touch down.
 */
package com.lanrelix.dvt.jieli.ui.widget.media;

import android.view.View;
import android.widget.MediaController;

/**
 * The playback controls an IjkVideoView shows and hides when it is touched.
 */
public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();

    void showOnce(View view);
}
