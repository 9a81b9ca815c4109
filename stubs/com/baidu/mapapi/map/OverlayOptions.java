package com.baidu.mapapi.map;

/** Stand-in for Baidu overlay options: each builds its overlay. */
public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
