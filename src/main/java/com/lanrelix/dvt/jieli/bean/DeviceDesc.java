/*
 * With no setters, values arrive only by reflective parsing. A missing net_mode stays 0, which
 * reads as mode 0 rather than unknown, and missing strings stay null.
 */
package com.lanrelix.dvt.jieli.bean;

/**
 * The device description the JL device serves as dev_desc.txt (parsed by
 * AppUtils.parseDeviceDescTxt): firmware version, product type and the stream protocol of the
 * live view (net mode 0 the device's address, 1 local ports; a negative value is unknown).
 */
public class DeviceDesc {
    private String firmware_version;
    private String product_type;
    private int net_mode;

    public String getFirmware_version() {
        return firmware_version;
    }

    public String getProduct_type() {
        return product_type;
    }

    public int getNetMode() {
        return net_mode;
    }
}
