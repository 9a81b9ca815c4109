/*
 * Lazily creates one DeviceClient for the whole process; synchronized so two threads cannot each
 * build one. The application must already exist.
 */
package com.lanrelix.dvt.jieli.tool;

import com.jieli.lib.dv.control.DeviceClient;
import com.lanrelix.dvt.jieli.ui.MainApplication;

/**
 * The one control client of the JL device, shared by every screen; CommunicationService connects
 * it and listens to it.
 */
public final class ClientManager {
    private static DeviceClient sClient;

    private ClientManager() {
    }

    public static synchronized DeviceClient getClient() {
        if (sClient == null) {
            sClient = new DeviceClient(MainApplication.getApplication());
        }
        return sClient;
    }
}
