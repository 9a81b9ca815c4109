/*
 * Adds nothing to the base command but the name string it passes to the superclass constructor.
 */
package com.lanrelix.dvt.jieli.cmd;

import com.jieli.lib.dv.control.command.base.OpenCameraStreamCmd;

/**
 * Opens the live stream of the device's third camera, like the front and rear open commands.
 */
public class OpenThirdCamStreamCmd extends OpenCameraStreamCmd {
    public OpenThirdCamStreamCmd() {
        super("OPEN_THIRD_CAM_STREAM");
    }
}
