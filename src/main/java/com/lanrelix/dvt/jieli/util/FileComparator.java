/*
 * Sorts directories before files, then by Name using String.compareTo; only the sign of ±1000
 * matters to callers.
 */
package com.lanrelix.dvt.jieli.util;

import com.lanrelix.dvt.jieli.bean.SDFileInfo;

import java.util.Comparator;

public class FileComparator implements Comparator<SDFileInfo> {
    @Override
    public int compare(SDFileInfo file1, SDFileInfo file2) {
        if (file1.IsDirectory && !file2.IsDirectory) {
            return -1000;
        } else if (!file1.IsDirectory && file2.IsDirectory) {
            return 1000;
        } else {
            return file1.Name.compareTo(file2.Name);
        }
    }
}
