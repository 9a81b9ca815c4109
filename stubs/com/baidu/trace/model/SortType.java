package com.baidu.trace.model;

/** Stand-in for Baidu's track sort order. */
public enum SortType {
    asc,
    desc
}
