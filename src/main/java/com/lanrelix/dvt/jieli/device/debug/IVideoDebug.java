/*
 * Contract for a live-video debug overlay: showing and hiding a view, attaching an IjkVideoView
 * and a stream client, and the start, stop and destroy lifecycle.
 */
package com.lanrelix.dvt.jieli.device.debug;

import android.view.View;

import com.lanrelix.dvt.jieli.ui.widget.media.IjkVideoView;
import com.jieli.lib.dv.control.base.IClient;

public interface IVideoDebug {

    void show(View debugUiView);

    void hide(View debugUiView);

    boolean isDebugging();

    void setIjkVideoView(IjkVideoView ijkVideoView);

    void setStream(IClient stream);

    void start();

    void stop();

    void destroy();

}
