// Stand-in for the JL control library's stream client interface: frame listeners of a stream.
package com.jieli.lib.dv.control.base;

import com.jieli.lib.dv.control.player.IPlayerListener;

public interface IClient {
    void registerStreamListener(IPlayerListener listener);

    void unregisterStreamListener(IPlayerListener listener);
}
