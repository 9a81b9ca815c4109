package com.baidu.mapapi.map;

/** Stand-in for a Baidu map overlay (what addOverlay returns). */
public abstract class Overlay {
}
